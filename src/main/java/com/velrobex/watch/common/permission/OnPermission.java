package com.velrobex.watch.common.permission;

import java.util.List;

/**
 * Result of a runtime permission request.
 */
public interface OnPermission {
    /**
     * Request permission success.
     * @param allGranted true,When all permissions are granted, it means success.
     *                   false,As long as one authorization is granted, it means success.
     * @param grantedPermissions Granted permissions.
     */
    void hasPermission(List<String> grantedPermissions, boolean allGranted);

    /**
     * Request permission failed.
     * @param deniedPermissions denied permissions.
     * @param never true,at leastone permission does not ask again.
     *              false,Ask again and again.
     */
    void noPermission(List<String> deniedPermissions, boolean never);
}
