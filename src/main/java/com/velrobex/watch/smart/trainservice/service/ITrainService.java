/*
 * Control surface of the training service: prepare, start, restart, pause and finish a record,
 * query the recording state, read or replace the current record, play a tip sound, and read, store
 * or sync the training setting. TrainService implements it and hands itself out through its
 * binder.
 */
package com.velrobex.watch.smart.trainservice.service;

import com.velrobex.watch.smart.model.train.TrainRecord;
import com.velrobex.watch.smart.model.train.TrainSetting;
import com.velrobex.watch.smart.trainservice.callback.OnWatchTrainCallBack;

public interface ITrainService {
    void prepare();

    boolean isRecording();

    void startRecord();

    void reStartRecord();

    void puaseRecord();

    void finishRecord();

    void setTrainRecord(TrainRecord record);

    void speak(int tipSound);

    TrainRecord getLastTrainRecord();

    TrainRecord getTrainRecord();

    void setSetting(TrainSetting setting);

    TrainSetting getSetting();

    void syncSetting(TrainSetting setting, OnWatchTrainCallBack callBack);
}
