package com.velrobex.watch.music.permission;

import android.Manifest;

/**
 * Runtime permissions the music screens ask for, in groups.
 */
public final class PermissionContract {

    public static final class Group {
        /**
         * Reading and writing shared storage, where downloaded music goes below Android 11.
         */
        public static final String[] STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }
}
