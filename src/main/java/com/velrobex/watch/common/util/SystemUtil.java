/*
 * Reads the app's own package through PackageManager: its label, icon, version and application
 * meta-data. When the package lookup fails, each getter gives a fallback instead: "" for the
 * version name, 0 for the code and null for meta-data. getMetaData supplies BasicProvider's appId
 * and the channel check.
 */
package com.velrobex.watch.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * The app's own name, icon, version and manifest meta-data, as the package manager gives them.
 */
public class SystemUtil {

    /** The value of the channel meta-data on the build for Huawei's store. */
    private static final String HUAWEI_CHANNEL = "huawei";

    public static String getAppName(Context context) {
        // loadLabel resolves a string resource in the current language, so the name follows the
        // phone's language.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static Drawable getAppIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    public static int getAppIntIcon(Context context) {
        // The icon's resource id, not the drawable. It is 0 when the manifest sets no icon.
        return context.getApplicationInfo().icon;
    }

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

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        if (info == null) {
            return 0;
        }
        // getLongVersionCode carries a major part in its high 32 bits, and the cast keeps only the
        // low 32 bits, which are versionCode.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) info.getLongVersionCode() : info.versionCode;
    }

    /**
     * A meta-data value of the application in the manifest, as text; null when it is missing.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData == null || !info.metaData.containsKey(key)) {
                return null;
            }
            // String.valueOf turns any stored type into text: a manifest value of 12345 stored as
            // a number comes back as "12345", and 1.5 as "1.5".
            return String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isHUAWEIChannel(Context context) {
        // equalsIgnoreCase with a null argument gives false, so a build without the channel
        // meta-data is not this channel.
        return HUAWEI_CHANNEL.equalsIgnoreCase(getMetaData(context, "com.velrobex.channel"));
    }
}
