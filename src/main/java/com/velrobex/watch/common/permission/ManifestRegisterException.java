/*
 * Unchecked error whose message reports that a given permission, or with null any permission at
 * all, is missing from the app manifest.
 */
package com.velrobex.watch.common.permission;

/**
 * Permissions not registered.
 */
final class ManifestRegisterException extends RuntimeException {

    ManifestRegisterException(String permission) {
        super(permission == null ? "No permissions are registered in the manifest file"
                : permission + ": PermissionsMG are not registered in the manifest file");
    }
}
