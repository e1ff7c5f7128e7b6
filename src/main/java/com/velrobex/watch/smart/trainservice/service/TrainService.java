/*
 * Bound Android service that runs a training session around a recorder API object and a location
 * engine. It forwards every location fix to the recorder and relays the recorder's events to one
 * client callback registered through the binder. Control calls pair a recorder action with
 * starting or stopping location updates. A finished record whose total time is at least 60 is
 * converted and posted through NineSDK.health(). Settings are kept as Gson JSON in private
 * preferences and pushed to the recorder whenever they change, and a partial wake lock is held
 * from onCreate until onDestroy.
 */
package com.velrobex.watch.smart.trainservice.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velrobex.watch.map.client.AEngeLocation;
import com.velrobex.watch.map.client.IEngeLocation;
import com.velrobex.watch.map.client.OnLocationCallBack;
import com.velrobex.watch.map.model.MapLocation;
import com.velrobex.watch.map.model.PLatLng;
import com.velrobex.watch.smart.model.train.TrainRecord;
import com.velrobex.watch.smart.model.train.TrainSetting;
import com.velrobex.watch.smart.trainservice.callback.OnTrainRecordCallBack;
import com.velrobex.watch.smart.trainservice.callback.OnWatchTrainCallBack;
import com.velrobex.watch.smart.trainservice.sport.ITrainServiceApi;
import com.velrobex.watch.smart.trainservice.sport.TrainServiceApi;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.sport.PLatlon;
import com.bralelio.net.model.sport.RecordValue;
import com.bralelio.net.model.sport.SportParams;

import java.util.ArrayList;
import java.util.List;

public class TrainService extends Service implements ITrainService, OnLocationCallBack {

    /**
     * Name of the private preferences file, and below it the key under which the setting is stored
     * as JSON.
     */
    private final String SETTING_SP = "setsp";
    private final String SETTING_KEY = "setting";
    /**
     * Returned to every bind; its getService call also registers the client callback.
     */
    private TrianBinder trianBinder = new TrianBinder();
    private ITrainServiceApi trainApi;
    private PowerManager.WakeLock wakeLock;
    private IEngeLocation location;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Starts as a default instance whose voice and max-heart flags onCreate turns on, and
     * getSetting replaces it whenever stored JSON exists.
     */
    private TrainSetting trainSetting = new TrainSetting();

    @Override
    public IBinder onBind(Intent intent) {
        return trianBinder;
    }

    /**
     * Setup order matters: preferences must exist before getSetting is called at the end, and the
     * recorder must exist before it receives its callback and setting.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Taken first and held until onDestroy, so the CPU keeps running while a session records
        // with the screen off.
        acquireWakeLock();
        preferences = getSharedPreferences(SETTING_SP, Context.MODE_PRIVATE);
        editor = preferences.edit();
        location = new AEngeLocation(this);
        // The service itself receives fixes through onLocation and feeds them to the recorder.
        location.setOnLocationCallBack(TrainService.this);
        trainApi = new TrainServiceApi(this);
        // Recorder events go to the internal relay, not straight to the client, so finished
        // records get posted even when no client is bound.
        trainApi.setOnTrainRecordCallBack(onRecordCallBack);
        // These defaults survive only while nothing is stored, because getSetting below overwrites
        // them with the saved JSON.
        trainSetting.setOpenVoice(true);
        trainSetting.setOpenMaxHeart(true);
        trainApi.setSetting(getSetting());
    }

    public class TrianBinder extends Binder {
        /**
         * Each call replaces the registered callback, so only the latest caller gets events, and
         * the relay drops events that arrive before any call.
         */
        public ITrainService getService(OnTrainRecordCallBack callBack) {
            recordCallBack = callBack;
            return TrainService.this;
        }
    }

    private OnTrainRecordCallBack recordCallBack;

    @Override
    public TrainRecord getLastTrainRecord() {
        return trainApi.getLastTrainRecord();
    }

    @Override
    public TrainRecord getTrainRecord() {
        return trainApi.getTrainRecord();
    }

    @Override
    public void setTrainRecord(TrainRecord trainRecord) {
        trainApi.setTrainRecord(trainRecord);
    }

    @Override
    public void speak(int index) {
        trainApi.onSpeak(index);
    }

    /**
     * Updates memory, persists asynchronously through apply, then pushes the setting to the
     * recorder; the stored JSON is what getSetting later reads back.
     */
    @Override
    public void setSetting(TrainSetting setting) {
        this.trainSetting = setting;
        editor.putString(SETTING_KEY, new Gson().toJson(setting)).apply();
        trainApi.setSetting(setting);
    }

    /**
     * Re-reads preferences on every call and overwrites the in-memory setting when stored JSON is
     * present; with nothing stored it returns the in-memory instance unchanged.
     */
    @Override
    public TrainSetting getSetting() {
        String json = preferences.getString(SETTING_KEY, "");
        if (!TextUtils.isEmpty(json)) {
            trainSetting = new Gson().fromJson(json, TrainSetting.class);
        }
        return trainSetting;
    }

    /**
     * Saves locally first, then hands the setting and callback to the recorder's setMaxHeartTick,
     * so the callback reports on that call, not on the local save.
     */
    @Override
    public void syncSetting(TrainSetting setting, OnWatchTrainCallBack callBack) {
        setSetting(setting);
        trainApi.setMaxHeartTick(setting, callBack);
    }

    /**
     * Location updates start already at prepare time, before any record is started.
     */
    @Override
    public void prepare() {
        trainApi.onPrepare();
        location.onStartLocation();
    }

    @Override
    public boolean isRecording() {
        return trainApi.isRecording();
    }

    /**
     * Recorder first, then location; pause and finish use the reverse order and stop location
     * before the recorder action.
     */
    @Override
    public void startRecord() {
        trainApi.onStartRecord();
        location.onStartLocation();
    }

    @Override
    public void reStartRecord() {
        trainApi.onReStartRecord();
        location.onStartLocation();
    }

    /**
     * Location updates stop before the recorder is told to pause; reStartRecord turns them back
     * on.
     */
    @Override
    public void puaseRecord() {
        location.onStopLocation();
        trainApi.onPuaseRecord();
    }

    @Override
    public void finishRecord() {
        location.onStopLocation();
        trainApi.onFinishRecord();
    }

    /**
     * Maps the finished record field by field onto a RecordValue, converts each track point to a
     * PLatlon keeping latitude, longitude and time, and posts it as a one-element list; the null
     * callback means the upload result is never observed.
     */
    private void postRecord(TrainRecord record) {
        // Example: a total time of 59 returns before anything is built, while 60 is posted.
        if (record.getTotalTime() < 60) {
            //不足一分钟不记录
            return;
        }
        RecordValue value = new RecordValue();
        value.setTraintype(record.getTrainType());
        value.setTargettype(record.getTargetType());
        value.setTarget(record.getTargetValue());
        value.setTraindurartion(record.getTotalTime());
        value.setStarttimestamp(record.getStartTime());
        value.setEndtimestamp(record.getEndTime());
        value.setAverageheart(record.getValueHeart());
        value.setCalorie(record.getValueCal());
        value.setDistance(record.getValueKm());
        value.setSource(1);
        value.setStep(record.getValueStep());
        value.setGoalcompletion(record.getTargetProgress());
        List<PLatlon> latlons = new ArrayList<>();
        List<PLatLng> latLngs = record.getPlatRecords();
        for (PLatLng platlon : latLngs) {
            latlons.add(new PLatlon(platlon.getLatitude(), platlon.getLongitude(), platlon.getTimeMillis()));
        }
        value.setLocaltions(latlons);
        SportParams params = new SportParams();
        List<RecordValue> recordValues = new ArrayList<>();
        recordValues.add(value);
        params.setList(recordValues);
        NineSDK.health().postSport(params, null);
    }

    /**
     * Relay between recorder and client: each method forwards to the bound callback when one is
     * registered and otherwise drops the event.
     */
    private OnTrainRecordCallBack onRecordCallBack = new OnTrainRecordCallBack() {
        @Override
        public void onRecordTime(TrainRecord record, String time, long second) {
            if (recordCallBack != null) {
                recordCallBack.onRecordTime(record, time, second);
            }
        }

        @Override
        public void onLocationChanged(MapLocation location) {
            if (recordCallBack != null) {
                recordCallBack.onLocationChanged(location);
            }
        }

        @Override
        public void onStartRecord(TrainRecord record, PLatLng latLng) {
            if (recordCallBack != null) {
                recordCallBack.onStartRecord(record, latLng);
            }
        }

        @Override
        public void onReStartRecord(TrainRecord record, PLatLng latLng) {
            if (recordCallBack != null) {
                recordCallBack.onReStartRecord(record, latLng);
            }
        }

        @Override
        public void onRecording(TrainRecord record, PLatLng latLng) {
            if (recordCallBack != null) {
                recordCallBack.onRecording(record, latLng);
            }
        }

        @Override
        public void onPauseRecord(TrainRecord record, PLatLng latLng) {
            if (recordCallBack != null) {
                recordCallBack.onPauseRecord(record, latLng);
            }
        }

        @Override
        public void onFinishRecord(TrainRecord record, PLatLng latLng) {
            // Posting happens before the client is notified and even when no client is bound.
            postRecord(record);
            if (recordCallBack != null) {
                recordCallBack.onFinishRecord(record, latLng);
            }
        }

        @Override
        public void onWatchError(int error) {
            if (recordCallBack != null) {
                recordCallBack.onWatchError(error);
            }
        }
    };


    /**
     * Invoked by the location engine for each fix; the fix goes to the recorder, not directly to
     * the client.
     */
    @Override
    public void onLocation(MapLocation location) {
        trainApi.onLocation(location);
    }


    /**
     * The null check makes repeated calls acquire at most once; the lock is acquired without a
     * timeout and released only in onDestroy.
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, getClass().getSimpleName());
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        }
    }

    /**
     * Stops location updates and releases the wake lock taken in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        location.onStopLocation();
        if (wakeLock != null) {
            wakeLock.release();
        }
    }
}
