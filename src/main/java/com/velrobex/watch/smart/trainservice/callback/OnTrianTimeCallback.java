/*
 * Single-method timer callback that receives the pause state, a start-time string and an elapsed
 * count.
 */
package com.velrobex.watch.smart.trainservice.callback;

public interface OnTrianTimeCallback {
    void onTimer(boolean isPause, String startTime, long recordTimes);
}
