/*
 * Unchecked exception whose message names the given permission, or says none are registered when
 * the permission is null.
 */
package com.velrobex.watch.music.permission;

final class ManifestRegisterException extends RuntimeException {

  ManifestRegisterException(String permission) {
    super(permission == null
            ? "No permissions are registered in the manifest file"
            : permission + ": PermissionsMG are not registered in the manifest file");
  }

}
