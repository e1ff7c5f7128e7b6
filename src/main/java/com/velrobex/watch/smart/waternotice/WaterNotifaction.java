/*
 * Stores a water-drinking reminder as JSON in private preferences and posts a notification when
 * the current minute matches it. noticeWaterRemind loads the model and returns unless it is open
 * and the SDK reports a login. It then checks the daily and the interval reminders independently.
 * Matching is exact to the minute, so a reminder fires only if a check runs during that minute.
 * Every match posts under one fixed notification id and opens a launcher activity in a named
 * package.
 */
package com.velrobex.watch.smart.waternotice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.model.water.DaiyRemind;
import com.velrobex.watch.smart.model.water.IntervalRemind;
import com.velrobex.watch.smart.model.water.WaterRemind;
import com.bralelio.net.NineSDK;

import java.util.Calendar;

public class WaterNotifaction {

    /**
     * Preferences key under which the reminder JSON is kept.
     */
    public static final String REMIND_MODEL = "remode";
    private NotificationManager manager;
    private Notification notification;
    private NotificationCompat.Builder notificationBuilder;
    private static final String CHANNEL_ID = "water";
    private String CHANNEL_NAME;
    private String CHANNEL_DES;
    /**
     * Fixed id, so each new reminder replaces the one still showing.
     */
    private static final int WATER_ID = 4;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public WaterNotifaction(Context context) {
        preferences = context.getSharedPreferences("waterremind", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void setRemindModel(WaterRemind remindItem) {
        String json = new Gson().toJson(remindItem);
        // commit writes synchronously, so a getRemindModel call right after sees the new value.
        preferences.edit().putString(REMIND_MODEL, json).commit();
    }

    public WaterRemind getRemindModel() {
        String json = preferences.getString(REMIND_MODEL, "");
        // An absent or empty entry means nothing was saved, and null is returned.
        if (TextUtils.isEmpty(json)) return null;
        WaterRemind remindItem = new Gson().fromJson(json, WaterRemind.class);
        return remindItem;
    }

    public void noticeWaterRemind(Context context) {
        WaterRemind remind = getRemindModel();
        if (remind == null || !remind.isOpen() || !NineSDK.login().isLogin())
            return;

        if (remind.getDaiyRemind() != null && remind.getDaiyRemind().isCheck()) {
            noticeDialRemind(context, remind.getDaiyRemind());
        }
        if (remind.getIntervalRemind() != null && remind.getIntervalRemind().isCheck()) {
            noticeIntervalRemind(context, remind.getIntervalRemind());
        }
    }

    public void noticeDialRemind(Context context, DaiyRemind remind) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Fires only during the exact matching minute; seconds are ignored.
        if (remind.getHour() == hour && remind.getMinute() == minute) {
            showNotifaction(context);
        }
    }

    public void noticeIntervalRemind(Context context, IntervalRemind remind) {
        long startHour = remind.getStartTime();
        long endHour = remind.getEndTime();
        int interval = remind.getInterval();
        Calendar calendar = Calendar.getInstance();
        int currHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currMinute = calendar.get(Calendar.MINUTE);

        // Start and end are full timestamps; only their hour and minute are used and the date is
        // dropped.
        calendar.setTimeInMillis(startHour);
        calendar.set(Calendar.SECOND, 0);
        int start_h = calendar.get(Calendar.HOUR_OF_DAY);
        int start_m = calendar.get(Calendar.MINUTE);

        calendar.setTimeInMillis(endHour);
        int end_h = calendar.get(Calendar.HOUR_OF_DAY);
        int end_m = calendar.get(Calendar.MINUTE);


        // The start and end minutes always fire, even when the end is not a whole number of
        // intervals after the start.
        if (currHour == start_h && currMinute == start_m) {
            showNotifaction(context);
            return;
        }
        if (currHour == end_h && currMinute == end_m) {
            showNotifaction(context);
            return;
        }
        // midnight counts as hour 24 so that minute offsets stay comparable
        start_h = start_h == 0 ? 24 : start_h;
        end_h = end_h == 0 ? 24 : end_h;
        currHour = currHour == 0 ? 24 : currHour;

        // Converts each time to minutes, e.g. a start of 08:30 gives 510, 10:00 gives 600, and
        // with interval 30 the difference 90 is divisible, so it fires.
        int startmm = start_h * 60 + start_m;
        int enmm = end_h * 60 + end_m;
        int currmm = currHour * 60 + currMinute;
        // The window is inclusive; with midnight mapped to 24, an end of 00:00 becomes 1440, so a
        // 22:00–00:00 window covers 1320 to 1440.
        if (currmm < startmm || currmm > enmm) return;
        int difft = currmm - startmm;
        // interval must be positive; zero makes the modulo throw ArithmeticException.
        if (difft % interval == 0) {
            showNotifaction(context);
        }
    }

    public void showNotifaction(Context context) {
        String water = context.getResources().getString(R.string.watch_notic_water_title);
        String msg_nt = context.getResources().getString(R.string.watch_notic_water_des);
        String appname = SystemUtil.getAppName(context);
        CHANNEL_NAME = appname + water;
        CHANNEL_DES = water;
        Intent intent = makeLaunchIntent();
        PendingIntent clickIntent;
        // From API 31 a PendingIntent must declare its mutability, hence FLAG_IMMUTABLE; request
        // code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent each time.
        if (Build.VERSION.SDK_INT >= 31) {
            clickIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            clickIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        manager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // From API 26 a channel is required; creating it again with the same id is allowed and
        // updates its name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            mChannel.setDescription(CHANNEL_DES);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            long[] pit = {100, 200, 300, 400, 500, 400, 300, 200, 400};
            mChannel.setVibrationPattern(pit);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            manager.createNotificationChannel(mChannel);
        }
        int small = SystemUtil.getAppIntIcon(context);
        notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        // setDefaults only governs sound, vibration and lights before API 26; from then on the
        // channel settings apply.
        notificationBuilder.setContentTitle(appname + water)
                .setContentText(msg_nt)
                .setSubText(msg_nt)
                .setSmallIcon(small)
                .setTicker(appname + msg_nt)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setAutoCancel(true)
                .setContentIntent(clickIntent)
                .build();
        notification = notificationBuilder.build();
        manager.notify(WATER_ID, notification);
    }

    /**
     * Targets an explicit component in a named package; FLAG_ACTIVITY_NEW_TASK lets it start from
     * outside an activity, as happens when the notification is tapped.
     */
    public Intent makeLaunchIntent() {
        return new Intent("android.intent.action.MAIN")
                .addCategory("android.intent.category.LAUNCHER")
                .setComponent(new ComponentName("com.velrobex.watchapp.android", "com.velrobex.watch.ui.LauncherActivity"))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

}
