/*
 * Builds the ongoing notification that keeps a service in the foreground and updates its text with
 * the watch's connection state. build must run first: it creates the channel on Android O and
 * later and prepares the shared builder. showNotification then sets the title and text, builds the
 * Notification and calls startForeground under one fixed id. Tapping the notification opens the
 * app's launcher activity.
 */
package com.velrobex.watch.smart.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.velrobex.watch.smart.R;

public class WearNotifaction {
    /**
     * Using one fixed id means each showNotification call replaces the same foreground
     * notification instead of adding another.
     */
    public static final int WATCH_ID = 1074;
    public static final String CHANNEL_ID = "watch_id";

    private Notification notification;
    private NotificationManager manager;
    private NotificationCompat.Builder notificationBuilder;
    private String CHANNEL_NAME;
    private String CHANNEL_DES;

    public Notification build(Context context) {
        CHANNEL_NAME = context.getString(R.string.channel_name);
        CHANNEL_DES = context.getString(R.string.channel_des);
        manager = (NotificationManager) context.getSystemService(Service.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. Creating a channel id that already exists
        // keeps the user's own settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            mChannel.setDescription(CHANNEL_DES);
            mChannel.enableLights(true);
            // The channel has no sound and no vibration, even though its importance is the
            // default.
            mChannel.enableVibration(false);
            mChannel.setSound(null, null);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            manager.createNotificationChannel(mChannel);
        }
        notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        //设置通知的样式；注意必须有的属性有：1.图标Icon 2.标题或者内容
        notificationBuilder.setSmallIcon(R.mipmap.notice_small_logo);
        notificationBuilder.setColor(Color.WHITE);
        // Ongoing, so the user cannot swipe the notification away while the service runs.
        notificationBuilder.setOngoing(true);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        // The empty sound URI, null vibration and zero lights keep the notification silent on
        // versions before O, where channel settings do not apply.
        notificationBuilder.setSound(Uri.EMPTY);
        notificationBuilder.setVibrate(null);
        notificationBuilder.setLights(0, 0, 0);
        notificationBuilder.setVisibility(Notification.VISIBILITY_PRIVATE);
        notificationBuilder.setCategory(Notification.CATEGORY_REMINDER);
        // 点击通知时启动应用
        Intent launchIntent = makeLaunchIntent(context);
        PendingIntent contentIntent;
        // From API 31 a PendingIntent must state its mutability, hence FLAG_IMMUTABLE.
        // FLAG_UPDATE_CURRENT reuses the single PendingIntent with request code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE| PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            contentIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        notificationBuilder.setContentIntent(contentIntent);
        // Returns the notification field, which only showNotification assigns; before the first
        // showNotification call it is null.
        return notification;
    }

    /**
     * An explicit component name in this app's package selects the activity. NEW_TASK lets it
     * start from a non-activity context, and RESET_TASK_IF_NEEDED brings an existing task forward.
     */
    public static Intent makeLaunchIntent(Context context) {
        return new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(context.getPackageName(),
                        "com.velrobex.watch.ui.LauncherActivity"))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    /**
     * Needs build to have run, or notificationBuilder is null. connectstatue is an index into
     * connect_states and must be within its bounds, so 2 picks the third string. An empty device
     * name leaves the previous title in place.
     */
    public void showNotification(Service context,String deviceName,int connectstatue) {
        String[] states = context.getResources().getStringArray(R.array.connect_states);
        if(!TextUtils.isEmpty(deviceName)){
            notificationBuilder.setContentTitle(deviceName);
        }
        notificationBuilder.setContentText(states[connectstatue]);
        notification = notificationBuilder.build();
        context.startForeground(WATCH_ID, notification);
    }
}
