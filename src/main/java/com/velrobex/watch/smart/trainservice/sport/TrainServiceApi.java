/*
 * Runs one workout session on the phone and keeps it in step with a watch. The public start,
 * restart and finish calls ask the watch first when one is connected and apply the local change
 * (state, CalTimer, voice prompt, callback) on success, or apply it at once otherwise; pause
 * always changes local state before asking the watch. Watch value and status pushes, timer ticks
 * and location fixes all update the shared trainRecord and are ignored while it is null. Location
 * fixes become a simplified route, which gives distance when no watch is connected, drives target
 * progress and is cached through RecordHelper. onPrepare needs setTrainRecord first, and onFinish
 * clears the record, so a new one must be set before the next session.
 */
package com.velrobex.watch.smart.trainservice.sport;

import android.content.Context;
import android.util.Log;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.velrobex.watch.map.client.DouglasPeuckerUtil;
import com.velrobex.watch.map.client.PathSmoothTool;
import com.velrobex.watch.map.model.MapLocation;
import com.velrobex.watch.map.model.PLatLng;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.model.train.TrainRecord;
import com.velrobex.watch.smart.model.train.TrainSetting;
import com.velrobex.watch.smart.model.train.WatchTrainValue;
import com.velrobex.watch.smart.trainservice.RecordHelper;
import com.velrobex.watch.smart.trainservice.TrainManager;
import com.velrobex.watch.smart.trainservice.callback.OnTrainRecordCallBack;
import com.velrobex.watch.smart.trainservice.callback.OnWatchTrainCallBack;
import com.velrobex.watch.smart.trainservice.callback.OnWatchTrainListener;
import com.velrobex.watch.smart.trainservice.sound.TrainSound;
import com.velrobex.watch.smart.trainservice.timer.CalTimer;
import com.velrobex.watch.smart.trainservice.watch.IWatchTrainApi;
import com.velrobex.watch.smart.trainservice.watch.WatchTrainApi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class TrainServiceApi implements ITrainServiceApi , CalTimer.OnTimerTaskListener, OnWatchTrainListener {


    private TrainSound trainSound;
    private CalTimer calTimer;
    private PathSmoothTool smoothTool;
    private RecordHelper recordHelper;
    private IWatchTrainApi watchTrainApi;
    /**
     * Every recorded fix in arrival order; the route stored on the record is rebuilt from this
     * whole list on each fix, and the list is cleared by onPrepare, onFinish and release.
     */
    private List<PLatLng> origLatngs = new ArrayList<PLatLng>();


    /**
     * First point of the simplified route, null until the first recorded fix; setting it fires
     * onStartRecord again with this point.
     */
    private PLatLng startLocation;
    /**
     * Last point of the simplified route, passed to the pause, recording and finish callbacks.
     */
    private PLatLng currLocation;
    /**
     * Null before setTrainRecord and after onFinish or release; every push handler returns early
     * while it is null.
     */
    private TrainRecord trainRecord;
    // 0: idle, 1: recording, 2: paused
    private AtomicInteger stateCode = new AtomicInteger(0);
    private OnTrainRecordCallBack recordCallBack;
    private TrainSetting setting;


    public TrainServiceApi(Context context) {
        this.calTimer = new CalTimer();
        this.trainSound = new TrainSound(context);
        this.smoothTool = new PathSmoothTool();
        this.smoothTool.setIntensity(4);
        // Timer ticks arrive in onTimer.
        this.calTimer.setTimerTaskListener(this);
        this.recordHelper = new RecordHelper(context);
        this.watchTrainApi = new WatchTrainApi();
        // Watch pushes arrive in onTrainValue and onTrainStatus.
        watchTrainApi.setOnWatchTrainListener(this);
    }


    @Override
    public void setOnTrainRecordCallBack(OnTrainRecordCallBack locationCallBack) {
        this.recordCallBack = locationCallBack;
    }

    @Override
    public void setTrainRecord(TrainRecord trainRecord) {
        this.trainRecord = trainRecord;
    }

    @Override
    public void setMaxHeartTick(TrainSetting setting, OnWatchTrainCallBack watchTrainCallBack) {
        // Only the max-heart switch and heart rate are forwarded; the setting is not stored, so
        // setSetting is still needed for voice prompts.
        watchTrainApi.setMaxHeartTick(setting.isOpenMaxHeart(),setting.getHeartRate(),watchTrainCallBack);
    }

    @Override
    public void setSetting(TrainSetting setting) {
        this.setting = setting;
    }

    @Override
    public TrainRecord getLastTrainRecord() {
        return recordHelper.getLastRecord();
    }

    @Override
    public TrainRecord getTrainRecord() {
        return trainRecord;
    }

    @Override
    public void onSpeak(int voiceKey) {
        Log.e("onSpeak: ",voiceKey+"====");
        // Public prompts pass the same voice switch as internal ones.
        playSpeak(voiceKey);
    }

    /**
     * Prompts play only when a setting exists and its voice switch is on; with no setting every
     * prompt is silent. Keys used here are 4 on restart, 5 on pause and 6 on finish.
     */
    private void playSpeak(int voiceKey){
        if(setting != null && setting.isOpenVoice()){
            trainSound.play(voiceKey);
        }
    }

    @Override
    public void onPrepare() {
        // Clears timer, state and route left by an earlier session before the watch is given this
        // session's target.
        calTimer.onStop();
        stateCode.set(0);
        origLatngs.clear();
        startLocation = null;
        currLocation = null;
        // Throws if setTrainRecord was not called first; the watch target (its kind and value) comes
        // from the record.
        watchTrainApi.setTarget(trainRecord.getTargetType(),trainRecord.getTargetValue(),null);
        if(setting!=null){
            // Sent with a null callback, so its outcome is not reported.
            watchTrainApi.setMaxHeartTick(setting.isOpenMaxHeart(),setting.getHeartRate(),null);
        }
    }

    @Override
    public boolean isRecording() {
        // Paused (2) and idle (0) both return false.
        return stateCode.get() == 1;
    }

    @Override
    public void onStartRecord() {
        // Without a watch connection the session starts locally and no watch request is made.
        if(!WearManager.wz().isConnected()){
            this.onStart();
            return;
        }
        watchTrainApi.onStartWatch(trainRecord.getTrainType(), new OnWatchTrainCallBack() {
            @Override
            public void onSuccess() {
                onStart();
            }
            @Override
            public void onFailed(int errorCode,String e) {
                // A failed watch start leaves the session paused, with pause prompt and callback,
                // before the error is reported.
                onPuase();
                if(recordCallBack!=null){
                    recordCallBack.onWatchError(TrainManager.LE_START_FAIL);
                }
            }
        });
    }


    private void onStart() {
        // Start time is in seconds since the epoch and is stamped only if none is set;
        // startLocation may still be null because it comes from the first recorded fix.
        stateCode.set(1);
        // the watch's st value replaces this once a value packet arrives
        if (trainRecord.getStartTime() == 0) trainRecord.setStartTime(System.currentTimeMillis() / 1000);
        calTimer.onStart();
        if(recordCallBack!=null){
            recordCallBack.onStartRecord(trainRecord,startLocation);
        }
    }

    @Override
    public void onReStartRecord() {
        if(!WearManager.wz().isConnected()){
            this.onRestart();
            return;
        }
        // Only success is handled here, so local state changes only after the watch confirms.
        watchTrainApi.onReStartWatch(new OnWatchTrainCallBack() {
            @Override
            public void onSuccess() {
                onRestart();
            }
        });
    }

    private void onRestart(){
        stateCode.set(1);
        playSpeak(4);
        calTimer.onRestart();
        if(recordCallBack!=null){
            recordCallBack.onReStartRecord(trainRecord,startLocation);
        }
    }

    @Override
    public void onPuaseRecord() {
            // Pause is applied locally first, whether or not a watch is connected; a watch failure
            // is reported as LE_STOP_FAIL while local state stays paused.
            this.onPuase();
            watchTrainApi.onPuaseWatch(new OnWatchTrainCallBack() {
                @Override
                public void onFailed(int errorCode,String e) {
                    if(recordCallBack!=null){
                        recordCallBack.onWatchError(TrainManager.LE_STOP_FAIL);
                    }
                }
            });
    }

    private void onPuase(){
        // Shared by explicit pause, watch failures and watch status pushes; it sends nothing to
        // the watch.
        playSpeak(5);
        stateCode.set(2);
        calTimer.pause();
        if(recordCallBack!=null){
            recordCallBack.onPauseRecord(trainRecord,currLocation);
        }
    }

    @Override
    public void onFinishRecord() {
        if(!WearManager.wz().isConnected()){
            this.onFinish();
            return;
        }
        watchTrainApi.onFinisWatch(new OnWatchTrainCallBack() {
            @Override
            public void onSuccess() {
                onFinish();
            }
            @Override
            public void onFailed(int errorCode,String e) {
                // A failed watch finish leaves the session paused with the record still held.
                onPuase();
                if(recordCallBack!=null){
                    recordCallBack.onWatchError(TrainManager.LE_FINISH_FAIL);
                }
            }
        });
    }

    private void onFinish(){
        // End time is in seconds; the callback gets the record and last point before the fields
        // are cleared and the cached record removed.
        playSpeak(6);
        trainRecord.setEndTime(System.currentTimeMillis() / 1000);
        stateCode.set(0);
        calTimer.onStop();
        PLatLng endLatLng = currLocation;
        TrainRecord record = trainRecord;
        if(recordCallBack!=null){
            recordCallBack.onFinishRecord(record,endLatLng);
        }
        trainRecord = null;
        origLatngs.clear();
        startLocation = null;
        currLocation = null;
        recordHelper.removeCache();
    }


    @Override
    public void onTrainValue(WatchTrainValue trainValue) {
        if(trainRecord == null  ){
            return;
        }
        // Watch units are converted: ca is scaled by 0.1 (1234 becomes 123.4), di is divided by
        // 1000 (2500 becomes 2.5, the km value calTargetProgress reads), and st overwrites the
        // local start time.
        trainRecord.setValueCal(trainValue.getCa() * 0.1f);
        trainRecord.setStartTime(trainValue.getSt());
        trainRecord.setValueStep(trainValue.getStp());
        trainRecord.setValueKm(trainValue.getDi() / 1000.0f);
        trainRecord.setValueHeart(trainValue.getHr());
        trainRecord.setValueTi(trainValue.getTi());
        Log.e("onTrainValue: ",new Gson().toJson(trainValue));
        Log.e("trainRecord: ",new Gson().toJson(this.trainRecord));
        // Target progress is not recomputed here; only onLocation calls calTargetProgress.
        if(recordCallBack!=null){
            recordCallBack.onRecording(trainRecord, currLocation);
        }
    }

    // watch status: 1/3 running, 2 paused, 0 finished, 6 disconnected
    @Override
    public void onTrainStatus(int status,int time) {
        Log.e("onTrainStatus: ",time+"========");
        if(trainRecord == null){
            return;
        }
        // Elapsed seconds above 2 resynchronise the timer in milliseconds, e.g. 125 becomes
        // 125000; 0 to 2 leave it as is.
        if(time > 2){
            calTimer.setTime(time * 1000L);
        }
        if(status == 1 || status == 3){
            // Each running status replays the restart prompt and calls calTimer.onRestart, even if
            // already running.
            onRestart();
            return;
        }
        if(status == 2){
            onPuase();
            return;
        }
        if(status == 0){
            // A watch finish runs the pause path first, so the pause prompt and callback fire
            // before onFinish; nothing is sent back to the watch.
            onPuase();
            onFinish();
            return;
        }
        if(status  == 6){
            // Any status other than 0, 1, 2, 3 or 6 only affects the timer sync above.
            onPuase();
            if(recordCallBack!=null){
                recordCallBack.onWatchError(TrainManager.LE_DISCONNECT);
            }
        }
    }

    @Override
    public void onTimer(String timeStr, long second, long millisecond) {
        if(trainRecord == null){
            return;
        }
        // second is what the time target in calTargetProgress compares against.
        trainRecord.setTotalTime(second);
        trainRecord.setTotalTimeStr(timeStr);
        if (recordCallBack != null) {
            recordCallBack.onRecordTime(trainRecord,timeStr,second);
        }
    }

    @Override
    public void onLocation(MapLocation location) {
        if (trainRecord == null) {
            return;
        }
        if (!location.isSuccess()) {
            return;
        }
        //location 不管什么状态 都回调
        if (recordCallBack != null) {
            recordCallBack.onLocationChanged(location);
        }
        //gps信号不好 不记录
        if (location.getGpsAccuracyStatus() <= -1) {
            return;
        }
        // paused: the fix is reported above but not recorded
        if (stateCode.get() == 2) {
            return;
        }
        //record
        origLatngs.add(new PLatLng(location));
        // The whole raw list is simplified again with tolerance 3.0 on every fix; start and
        // current points come from this simplified list.
        List<PLatLng> latLngList = DouglasPeuckerUtil.DouglasPeucker2(origLatngs, 3.0);
        trainRecord.setPlatRecords(latLngList);
        if(latLngList.size()>0){
            PLatLng startPlat = latLngList.get(0);
            currLocation = latLngList.get(latLngList.size()-1);
            if (startLocation == null) {
                startLocation = startPlat;
                if (recordCallBack != null) {
                    recordCallBack.onStartRecord(trainRecord,startPlat);
                }
            }
            // With a watch connected, distance comes from di in onTrainValue; otherwise it is
            // summed here over the simplified route, which is never longer than the raw path.
            if(!WearManager.wz().isConnected()){
                int distance = getDistance(trainRecord.getPlatRecords());
                trainRecord.setValueKm(distance/1000.0f);
            }
            int progress = calTargetProgress(trainRecord);
            trainRecord.setTargetProgress(progress);
            if (recordCallBack != null) {
                recordCallBack.onRecording(trainRecord, currLocation);
            }
            // The record is cached after each recorded fix; onFinish removes the cache.
            recordHelper.saveCacheRecord(trainRecord);
        }
    }

    // target type: 0 distance, 1 calories, 2 time (minutes)
    private int calTargetProgress(TrainRecord trainRecord){
        // Returns a percentage capped at 100, and 0 for a zero target or an unknown type; the cast
        // truncates, so 2.49 km against 5 gives 49.
        int targetTyp = trainRecord.getTargetType();
        float targetValue = trainRecord.getTargetValue();
        float km = trainRecord.getValueKm();
        float cal = trainRecord.getValueCal();
        float time = trainRecord.getTotalTime();
        if(targetValue==0.0f){
            return 0;
        }
        int progress = 0;
        if(targetTyp == 0){
            // Distance and its target are both in km: 2.5 km against a target of 5 gives 50.
            progress = (int) (km * 100.0f / targetValue);
        }
        if(targetTyp == 1){
            // e.g. 150 calories against a target of 300 gives 50.
            progress = (int) (cal * 100.0f / (targetValue));
        }
        if(targetTyp == 2){
            Log.e("calTargetProgress: ",time*100.0f+"=="+(60.0f* targetValue));
            // totalTime is in seconds and the target in minutes: 900 s against 30 gives
            // 900*100/1800 = 50.
            progress = (int) (time * 100.0f / (60.0f * targetValue));
        }
        if(progress < 100){
            return progress;
        }
        return 100;
    }

    // 计算距离
    private int getDistance(List<PLatLng> list) {
        // Sums AMap straight-line distances in metres between consecutive points, truncating to
        // int after each addition: segments 10.6 and 20.7 give 10, then 30. A list of one point or
        // none yields 0.
        int distance = 0;
        if (list == null || list.size() == 0) {
            return distance;
        }
        for (int i = 0; i < list.size() - 1; i++) {
            LatLng firstpoint = new LatLng(list.get(i).getLatitude(), list.get(i).getLongitude());
            LatLng secondpoint = new LatLng(list.get(i + 1).getLatitude(), list.get(i + 1).getLongitude());
            float betweenDis = AMapUtils.calculateLineDistance(firstpoint, secondpoint);
            distance = (int) (distance+betweenDis);
        }
        return distance;
    }

    public void release(){
        // Clears session state and releases the sound player; the timer, watch and cached record
        // are left untouched and no callback fires.
        trainRecord = null;
        origLatngs.clear();
        startLocation = null;
        currLocation = null;
        stateCode.set(0);
        trainSound.release();
    }
}
