/*
 * Holds one queued request, made of its id, frame bytes and callbacks, and serves as its own
 * timeout task. startTimer schedules the entry on its own Timer after timeOut milliseconds. If
 * stopTimer has not run by then, run reports failure code 16 to the request callback and passes
 * the id and entry to the timeout callback.
 */
package com.alvivik.wear.core;

import com.alvivik.wear.callback.OnLeRequestCallBack;
import com.alvivik.wear.callback.OnWaitTimeoutCallback;

import java.util.Timer;
import java.util.TimerTask;

public class QueueEnty extends TimerTask {
    private long id = -1;
    private byte[] data;
    private OnLeRequestCallBack onLeRequestCallBack;
    private OnWaitTimeoutCallback onWaitTimeoutCallback;
    private Timer timer;

    /**
     * Default wait of 15 seconds, used unless the five-argument constructor or setTimeOut changes
     * it before startTimer.
     */
    private long timeOut = 15 * 1000;


    public QueueEnty(long id, byte[] data, OnLeRequestCallBack callBack, OnWaitTimeoutCallback onWaitTimeoutCallback) {
        this.id = id;
        this.data = data;
        this.onLeRequestCallBack = callBack;
        this.onWaitTimeoutCallback = onWaitTimeoutCallback;
    }

    public QueueEnty(long id, byte[] data, OnLeRequestCallBack callBack, OnWaitTimeoutCallback onWaitTimeoutCallback, int timeOut) {
        this.id = id;
        this.data = data;
        this.onLeRequestCallBack = callBack;
        this.onWaitTimeoutCallback = onWaitTimeoutCallback;
        this.timeOut = timeOut;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public long getId() {
        return id;
    }

    public byte[] getData() {
        return data;
    }

    public OnLeRequestCallBack getOnLeRequestCallBack() {
        return onLeRequestCallBack;
    }

    public void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        // A TimerTask can be scheduled only once, so startTimer must run at most once per entry; a
        // second call throws IllegalStateException.
        timer.schedule(this, timeOut);
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void run() {
        // Clears the field first, so a stopTimer after the timeout does nothing.
        timer = null;
        if (onLeRequestCallBack != null) {
            onLeRequestCallBack.onLeFailure(16, "send timeout");
        }
        if (onWaitTimeoutCallback != null) {
            onWaitTimeoutCallback.onWaitTimeout(id, this);
        }
        // Marks this task cancelled so it cannot be scheduled again.
        cancel();
    }

}
