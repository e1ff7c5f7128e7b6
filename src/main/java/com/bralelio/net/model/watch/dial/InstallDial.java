package com.bralelio.net.model.watch.dial;

/**
 * 安装表盘对象信息
 */
public class InstallDial extends TListChild {

}
