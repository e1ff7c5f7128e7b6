/*
 * Static helpers around one rule: the app's notification listener works only while its package is
 * in the system's enabled-listener list. requestPermission either binds the listener again at once
 * or sends the user to the system settings with REQUEST_CODE. The caller must then pass its
 * onActivityResult arguments to onActivityResult here, which checks the list again and binds the
 * listener when access was granted. unNableListenerService turns the component off without turning
 * it back on.
 */
package com.velrobex.watch.smart.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * Notification-listener access for NoticeService: whether the user granted it, asking for it
 * (request code 9528), and switching the listener component off and on so the system binds it
 * again.
 */
public class NoticeUtils {
    /**
     * Matched in onActivityResult to tell this request's result from others.
     */
    public static final int REQUEST_CODE = 9528;

    public static boolean isNLServiceEnabled(Context context) {
        // Checks by package name, so any listener component of this app counts.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /**
     * Disabling and enabling the component makes the system unbind and bind the listener again.
     */
    public static void toggleNotificationListenerService(Context context, Class<?> service) {
        PackageManager pm = context.getPackageManager();
        ComponentName name = new ComponentName(context, service);
        // Disabling must come first, since enabling a component that is already enabled changes
        // nothing; DONT_KILL_APP keeps the app's process running through both changes.
        pm.setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Opens the system's listener settings when access is missing; the answer comes back through
     * onActivityResult. With access granted the listener is bound again at once.
     */
    public static void requestPermission(Activity activity, Class<?> service) {
        if (isNLServiceEnabled(activity)) {
            toggleNotificationListenerService(activity, service);
        } else {
            activity.startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), REQUEST_CODE);
        }
    }

    public static void unNableListenerService(Context context, Class<?> service) {
        // The component stays disabled until toggleNotificationListenerService enables it again.
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, service),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Returns whether access is granted after the settings screen closed, and binds the listener
     * again when it is.
     */
    public static boolean onActivityResult(Activity activity, int requestCode, Class<?> service) {
        // The result code from the settings screen is not consulted; access is read from the
        // system list. Another request code gives false even when access is granted, and nothing
        // is bound again.
        boolean enabled = requestCode == REQUEST_CODE && isNLServiceEnabled(activity);
        if (enabled) {
            toggleNotificationListenerService(activity, service);
        }
        return enabled;
    }
}
