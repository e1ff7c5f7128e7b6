/*
 * A process-wide facade over the bound TrainService. init binds the service. Once it connects, the
 * binder returns the service and registers recordCallBack, which reposts every record event onto
 * the main thread and forwards it to the one listener set by setOnTrainRecordCallBack. Until the
 * connection arrives, or after it drops, every command does nothing and queries return null, false
 * or a fresh TrainSetting. release unbinds, and both init and release ignore repeat calls through
 * isBind.
 */
package com.velrobex.watch.smart.trainservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.velrobex.watch.map.model.MapLocation;
import com.velrobex.watch.map.model.PLatLng;
import com.velrobex.watch.smart.model.train.TrainRecord;
import com.velrobex.watch.smart.model.train.TrainSetting;
import com.velrobex.watch.smart.trainservice.callback.OnTrainRecordCallBack;
import com.velrobex.watch.smart.trainservice.callback.OnWatchTrainCallBack;
import com.velrobex.watch.smart.trainservice.service.ITrainService;
import com.velrobex.watch.smart.trainservice.service.TrainService;

public final class TrainManager implements ITrainService {
    private static TrainManager instance;
    public static int LE_START_FAIL = 2;
    public static int LE_STOP_FAIL = 3;//暂停或停止手表同步失败
    public static int LE_RESTART_FAIL = 4;//重新开始同步
    public static int LE_FINISH_FAIL = 5;//停止同步
    public static int LE_DISCONNECT = 6;//蓝牙连接断开
    /**
     * Only one UI listener is held. Each setOnTrainRecordCallBack call replaces it, and it may be
     * null.
     */
    private OnTrainRecordCallBack onTrainRecordCallBack;
    /**
     * Null before onServiceConnected and after onServiceDisconnected; every delegating method
     * checks it before use.
     */
    private ITrainService trainService;
    private boolean isBind;

    /**
     * Posting through the main looper means service events reach the listener on the UI thread,
     * whatever thread they were raised on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            TrainService.TrianBinder binder = (TrainService.TrianBinder) service;
            // Passing recordCallBack here is how the service's events reach this manager.
            trainService = binder.getService(recordCallBack);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            trainService = null;
        }
    };

    /**
     * Each method posts a runnable that reads the listener when it runs, not when the event fired.
     * A listener cleared in between misses the event, and events are delivered in posting order.
     */
    private final OnTrainRecordCallBack recordCallBack = new OnTrainRecordCallBack() {

        @Override
        public void onRecordTime(TrainRecord train, String formatTime,long second) {
            handler.post(() -> {
                if (onTrainRecordCallBack != null){
                    onTrainRecordCallBack.onRecordTime(train, formatTime, second);
                }
            });
        }

        @Override
        public void onLocationChanged(MapLocation location) {
            handler.post(() -> {
                if (onTrainRecordCallBack != null){
                    onTrainRecordCallBack.onLocationChanged(location);
                }
            });
        }

        @Override
        public void onStartRecord(TrainRecord train, PLatLng location) {
            handler.post(() -> {
                if (onTrainRecordCallBack != null){
                    onTrainRecordCallBack.onStartRecord(train, location);
                }
            });
        }

        @Override
        public void onReStartRecord(TrainRecord train, PLatLng location) {
            handler.post(() -> {
                if (onTrainRecordCallBack != null){
                    onTrainRecordCallBack.onReStartRecord(train, location);
                }
            });
        }

        @Override
        public void onRecording(TrainRecord train, PLatLng location) {
            handler.post(() -> {
                if (onTrainRecordCallBack != null){
                    onTrainRecordCallBack.onRecording(train, location);
                }
            });
        }

        @Override
        public void onPauseRecord(TrainRecord train, PLatLng location) {
            handler.post(() -> {
                if (onTrainRecordCallBack != null){
                    onTrainRecordCallBack.onPauseRecord(train, location);
                }
            });
        }

        @Override
        public void onFinishRecord(TrainRecord train, PLatLng location) {
            handler.post(() -> {
                if (onTrainRecordCallBack != null){
                    onTrainRecordCallBack.onFinishRecord(train, location);
                }
            });
        }

        @Override
        public void onWatchError(int code) {
            handler.post(() -> {
                if (onTrainRecordCallBack != null){
                    onTrainRecordCallBack.onWatchError(code);
                }
            });
        }
    };

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static TrainManager train(){
        if (instance == null){
            synchronized (TrainManager.class){
                if (instance == null){
                    instance = new TrainManager();
                }
            }
        }
        return instance;
    }
    /**
     * Binding is asynchronous, so trainService is still null when init returns, and calls made
     * right away are dropped.
     */
    public static void init(Context context){
        train().bind(context);
    }

    public static void release(Context context){
        train().unbind(context);
    }

    /**
     * A second bind before unbind returns early. BIND_AUTO_CREATE creates the service if it is not
     * already running.
     */
    protected void bind(Context context){
        if (isBind){
            return;
        }
        isBind = true;
        Intent intent = new Intent(context, TrainService.class);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Does nothing unless bound. isBind is cleared before unbinding, so a repeat call returns
     * early.
     */
    protected void unbind(Context context){
        if (!isBind){
            return;
        }
        isBind = false;
        context.unbindService(connection);
    }

    public void setOnTrainRecordCallBack(OnTrainRecordCallBack onTrainRecordCallBack) {
        this.onTrainRecordCallBack = onTrainRecordCallBack;
    }

    @Override
    public TrainRecord getLastTrainRecord() {
        return trainService != null ? trainService.getLastTrainRecord() : null;
    }
    @Override
    public TrainRecord getTrainRecord(){
        return trainService != null ? trainService.getTrainRecord(): null;
    };
    @Override
    public boolean isRecording(){
        // Returns false while the service is not connected.
        return trainService != null? trainService.isRecording(): false;
    }
    @Override
    public void setTrainRecord(TrainRecord trainRecord) {
        if (trainService != null){
            trainService.setTrainRecord(trainRecord);
        }
    }

    @Override
    public void speak(int value){
        if (trainService != null){
            trainService.speak(value);
        }
    }

    @Override
    public void setSetting(TrainSetting setting){
        if (trainService != null){
            trainService.setSetting(setting);
        }
    };

    @Override
    public TrainSetting getSetting(){
        // While not connected, this returns a new default TrainSetting rather than null, so
        // callers can read it without a null check. Changes made to it are not sent anywhere.
        return trainService != null? trainService.getSetting():new TrainSetting();
    }

    @Override
    public void syncSetting(TrainSetting setting,OnWatchTrainCallBack callBack){
        if (trainService != null){
            trainService.syncSetting(setting, new OnWatchTrainCallBack() {
                @Override
                public void onSuccess() {
                    handler.post(() -> {
                        if (callBack != null){
                            callBack.onSuccess();
                        }
                    });
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    handler.post(() -> {
                        if (callBack != null){
                            callBack.onFailed(errorCode, msg);
                        }
                    });
                }
            });
        }
    };

    @Override
    public void prepare(){
        if (trainService != null){
            trainService.prepare();
        }
    }

    @Override
    public void startRecord(){
        if (trainService != null){
            trainService.startRecord();
        }
    };

    @Override
    public void reStartRecord(){
        if (trainService != null){
            trainService.reStartRecord();
        }
    };

    @Override
    public void puaseRecord(){
        if (trainService != null){
            trainService.puaseRecord();
        }
    };

    @Override
    public void finishRecord(){
        if (trainService != null){
            trainService.finishRecord();
        }
    };

}
