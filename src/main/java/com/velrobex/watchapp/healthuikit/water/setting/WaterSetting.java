/*
 * Keeps one process-wide store for the water reminder: init binds it to private SharedPreferences,
 * setRemindModel saves the model as JSON and broadcasts it, and getRemindModel reads it back. init
 * must run first, because preferences stays null until then.
 */
package com.velrobex.watchapp.healthuikit.water.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velrobex.watchapp.healthuikit.water.remind.WaterRemind;

import java.lang.ref.WeakReference;

public class WaterSetting {
    private WeakReference<Context> weakReference;
    private SharedPreferences preferences;
    public static final String WATER_REMIND = "waterremind";
    public static final String REMIND_MODEL = "remode";

    public static WaterSetting setting() {
        return WaterSetting.SingleHolder.INSTANCE;
    }

    public void init(Context context) {
        this.weakReference = new WeakReference<>(context);
        preferences = context.getSharedPreferences(WATER_REMIND, Context.MODE_PRIVATE);
    }

    public void setRemindModel(WaterRemind remindItem) {
        Gson gson = new Gson();
        String json = gson.toJson(remindItem);
        // commit writes synchronously, so the JSON is saved before the broadcast goes out.
        preferences.edit().putString(REMIND_MODEL, json).commit();

        Intent intent = new Intent();
        intent.setAction("water.remind.setting.Action");
        intent.putExtra("remind", remindItem);
        weakReference.get().sendBroadcast(intent);

    }

    public WaterRemind getRemindModel() {
        String json = preferences.getString(REMIND_MODEL, "");
        // A missing or empty key returns a default model rather than null.
        if (TextUtils.isEmpty(json)) {
            return new WaterRemind();
        }
        Gson gson = new Gson();
        WaterRemind remindItem = gson.fromJson(json, WaterRemind.class);
        return remindItem;
    }

    /**
     * The holder class creates the instance on the first setting() call, and JVM class
     * initialization makes that happen only once.
     */
    private static final class SingleHolder {
        private static final WaterSetting INSTANCE = new WaterSetting();
    }
}
