/*
 * Keeps at most one training record as JSON under a single key in a private SharedPreferences
 * file. Each save overwrites the previous record, and removeCache deletes it.
 */
package com.velrobex.watch.smart.trainservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velrobex.watch.smart.model.train.TrainRecord;

public class RecordHelper {
    private String RECORD_SP = "record";
    private String RECORD_KEY = "train";
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public RecordHelper(Context context) {
        preferences = context.getSharedPreferences(RECORD_SP, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * apply writes to disk in the background, but reads through the same preferences see the new
     * value at once.
     */
    public void saveCacheRecord(TrainRecord training){
        editor.putString(RECORD_KEY,
                new Gson().toJson(training)).apply();
    }

    public TrainRecord getLastRecord(){
        String json = preferences.getString(RECORD_KEY,"");
        // If nothing was saved, or the cache was removed, this returns null without parsing.
        if (TextUtils.isEmpty(json))  return null;
        return new Gson().fromJson(json, TrainRecord.class);
    }

    public void removeCache(){
        editor.remove(RECORD_KEY).apply();
    }
}
