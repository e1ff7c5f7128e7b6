/*
 * Two helpers for location features: isLocationEnabled reads the system location switch, and
 * gotoLcationStting opens the system screen where the user turns it on.
 */
package com.velrobex.watch.common.permission;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.location.LocationManagerCompat;

/**
 * The phone's location switch: whether it is on, and the settings screen that turns it on.
 */
public final class PermissionUtil {

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as location turned off.
        return manager != null && LocationManagerCompat.isLocationEnabled(manager);
    }

    public static void gotoLcationStting(Context context) {
        // Started without FLAG_ACTIVITY_NEW_TASK, so the context passed in is expected to be an
        // Activity.
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
