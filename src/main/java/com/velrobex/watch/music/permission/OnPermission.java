package com.velrobex.watch.music.permission;

import java.util.List;

/**
 * 权限申请
 */
public interface OnPermission {

  /**
   * 获取权限
   * @param permissions
   * @param all
   */
  void hasPermission(List<String> permissions, boolean all);
  /**
   * 没有权限
   * @param permissions
   * @param never
   */
  void noPermission(List<String> permissions, boolean never);
}
