/*
 * Declares the workout session service: callers register a record callback, supply a record and
 * settings, then drive the session through prepare, start, pause, restart and finish while feeding
 * location fixes, and TrainServiceApi below implements it, mirroring each step on a connected
 * watch.
 */
package com.velrobex.watch.smart.trainservice.sport;

import com.velrobex.watch.map.model.MapLocation;
import com.velrobex.watch.smart.model.train.TrainRecord;
import com.velrobex.watch.smart.model.train.TrainSetting;
import com.velrobex.watch.smart.trainservice.callback.OnTrainRecordCallBack;
import com.velrobex.watch.smart.trainservice.callback.OnWatchTrainCallBack;

public interface ITrainServiceApi {

    void setOnTrainRecordCallBack(OnTrainRecordCallBack locationCallBack);

    void setMaxHeartTick(TrainSetting setting,OnWatchTrainCallBack watchTrainCallBack);

    void setTrainRecord(TrainRecord trainRecord);

    void setSetting(TrainSetting setting);

    TrainRecord getLastTrainRecord();

    TrainRecord getTrainRecord();

    void onSpeak(int voiceKey);

    void onPrepare();

    boolean isRecording();

    void onStartRecord();

    void onReStartRecord();

    void onPuaseRecord();

    void onFinishRecord();

    void onLocation(MapLocation location);

}
