/*
 * Listener that receives a training status with its error code, and training values.
 */
package com.velrobex.watch.smart.trainservice.callback;

import com.velrobex.watch.smart.model.train.WatchTrainValue;

public interface OnWatchTrainListener {

    void onTrainStatus(int status, int errCode);

    void onTrainValue(WatchTrainValue value);
}
