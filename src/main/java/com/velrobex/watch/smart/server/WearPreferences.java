/*
 * Stores the last device, the watch settings and a local MAC string in one private
 * SharedPreferences file, with objects saved as Gson JSON. Every write goes through a single
 * shared editor and apply(), so the change shows in memory at once and reaches disk in the
 * background.
 */
package com.velrobex.watch.smart.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velrobex.watch.smart.model.WearSetting;
import com.alvivik.wear.model.WearDevice;

public class WearPreferences {
    private static final String WEAR_NAME = "wzwatch";
    private static final String DEVICE_KEY = "device";
    private static final String LOCAL_MAC = "leMac";
    private static final String OPTION_KEY = "setting";
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public WearPreferences(Context context) {
        preferences = context.getSharedPreferences(WEAR_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * A null device is stored as an empty string, which getDevice turns back into null.
     */
    public void setDevice(WearDevice device) {
        if(null==device){
            editor.putString(DEVICE_KEY, "").apply();
            return;
        }
        String json = new Gson().toJson(device);
        editor.putString(DEVICE_KEY, json).apply();
    }

    public WearDevice getDevice() {
        String json = preferences.getString(DEVICE_KEY, "");
        if(TextUtils.isEmpty(json)){
            return null;
        }
        WearDevice deviceModel = new Gson().fromJson(json, WearDevice.class);
        // The readData and adver fields are set to null after decoding, so a restored device never
        // carries them.
        deviceModel.setReadData(null);
        deviceModel.setAdver(null);
        return deviceModel;
    }

    public void setWearSetting(WearSetting wearSetting) {
        // A null setting is replaced by a default WearSetting, so this key always holds JSON once
        // written. getWearSetting also returns a default when nothing is stored.
        if(null == wearSetting){
            //默认一个
           wearSetting  = new WearSetting();
        }
        String json = new Gson().toJson(wearSetting);
        editor.putString(OPTION_KEY, json).apply();
    }

    public WearSetting getWearSetting() {
        String json = preferences.getString(OPTION_KEY, "");
        if (TextUtils.isEmpty(json)) {
            return new WearSetting();
        }
        return new Gson().fromJson(json, WearSetting.class);
    }

    public void saveLocalLeMac(String leMac){
        editor.putString(LOCAL_MAC,leMac).apply();
    }
    public String getLocalLeMac(){
        // Returns an empty string when no MAC has been saved.
        return preferences.getString(LOCAL_MAC,"");
    }

    public void remove(String key) {
        editor.remove(key).apply();
    }

    /**
     * Wipes the device, the settings and the MAC together, because they share one preferences
     * file.
     */
    public void clear() {
        editor.clear().apply();
    }


}
