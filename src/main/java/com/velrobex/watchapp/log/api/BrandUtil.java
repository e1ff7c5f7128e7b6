/*
 * Reads the app's own PackageInfo for its version name and code, giving an empty name or 0 when
 * the package manager cannot find the package.
 */
package com.velrobex.watchapp.log.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.content.pm.PackageManager;

/**
 * The app's version as the package manager reports it, for crash reports.
 */
public class BrandUtil {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static long getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        if (info == null) {
            return 0;
        }
        // From API 28 the long version code is used, which also carries the major part; older
        // releases only have the int field.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
    }
}
