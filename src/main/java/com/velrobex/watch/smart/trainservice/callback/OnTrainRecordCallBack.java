/*
 * Callback contract for a training record's lifecycle. It covers elapsed-time ticks, location
 * fixes, start, restart, ongoing recording, pause and finish, plus watch error codes, and each
 * state change carries the record and a coordinate. TrainService implements it to relay recorder
 * events to a bound client.
 */
package com.velrobex.watch.smart.trainservice.callback;

import com.velrobex.watch.map.model.MapLocation;
import com.velrobex.watch.map.model.PLatLng;
import com.velrobex.watch.smart.model.train.TrainRecord;

public interface OnTrainRecordCallBack {
    void onRecordTime(TrainRecord record, String startTime, long recordTimes);

    void onLocationChanged(MapLocation location);

    void onStartRecord(TrainRecord record, PLatLng latLng);

    void onReStartRecord(TrainRecord record, PLatLng latLng);

    void onRecording(TrainRecord record, PLatLng latLng);

    void onPauseRecord(TrainRecord record, PLatLng latLng);

    void onFinishRecord(TrainRecord record, PLatLng latLng);

    void onWatchError(int error);
}
