/*
 * Arrays of permission names that callers pass together to
 * PermissionsMG.with(...).permission(...), so each group goes out in a single request.
 */
package com.velrobex.watch.common.permission;

import android.Manifest;
import android.os.Build;

/**
 * The permissions the app asks for together, by what they are for.
 */
public final class PermissionContract {

    public static final class Group {
        /**
         * Fine and coarse are asked for together. On Android 12 and later the user may grant only
         * coarse, which PermissionsMG reports as a partial grant.
         */
        public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        /** Scanning for and connecting to the watch on Android 12 and later. */
        public static final String[] BLUETOOTH = {Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT};
        public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        public static final String[] CAMERA = {Manifest.permission.CAMERA};
        /**
         * CAMERA and STORAGE joined, for screens that take a photo and read or write files in one
         * request.
         */
        public static final String[] STORAGE_CAMERA = {Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        /** Reading the phone's pictures; Android 13 and later grant it as READ_MEDIA_IMAGES. */
        public static final String[] PHOTOPERMISSION = {Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE};
        public static final String[] CONTACTS = {Manifest.permission.READ_CONTACTS};
    }
}
