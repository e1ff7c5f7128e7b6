/*
 * Holds one outgoing write request, either a byte payload or a file path, with an id for ordering
 * and a callback for its outcome. Only the byte-data constructor creates a Timer, so startTimer
 * arms a one-shot 15-second timeout for data entries only. When that timeout fires, it calls
 * onTimeOut on the callback. stopTimer cancels and drops the timer, so any later startTimer call
 * does nothing.
 */
package com.alvivik.wear.spp.model;

import android.util.Log;

import com.alvivik.wear.spp.io.OnRfmWriterCallBack;

import java.util.Timer;
import java.util.TimerTask;

public class RfmOutEnty implements Comparable<RfmOutEnty> {

    private long id;
    private byte[] data;
    private String file;
    private OnRfmWriterCallBack callBack;
    private Timer timer;
    /**
     * Timeout delay in milliseconds: 15 * 1000 = 15000, passed to Timer.schedule as the delay.
     */
    private long time = 15 * 1000;


    public RfmOutEnty(long id, String file, OnRfmWriterCallBack callBack) {
        this.id = id;
        this.file = file;
        this.callBack = callBack;
    }

    public RfmOutEnty(long id, byte[] data, OnRfmWriterCallBack callBack) {
        this.id = id;
        this.data = data;
        this.callBack = callBack;
        // Only data entries get a timer; file entries keep it null, so their timer methods are
        // no-ops.
        timer = new Timer();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public boolean isWriteData() {
        return data != null && data.length > 0;
    }

    public boolean isWriteFile() {
        return file != null && file.length() > 0;
    }

    public OnRfmWriterCallBack getCallBack() {
        return callBack;
    }

    @Override
    public int compareTo(RfmOutEnty that) {
        // Orders entries by ascending id, e.g. id 3 sorts before id 7.
        return Long.compare(this.id, that.id);
    }

    public void startTimer() {
        if (timer != null) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log.e("Spp Msg: ", "time out");
                    if (callBack != null) {
                        callBack.onTimeOut(RfmOutEnty.this);
                    }
                    // This cancels only the task; the Timer itself stays alive until stopTimer
                    // runs.
                    this.cancel();
                }
            }, time);
        }
    }

    public void stopTimer(){
        if (timer != null) {
            timer.cancel();
            // Nulling the cancelled timer makes later startTimer calls skip scheduling, because a
            // cancelled Timer would throw IllegalStateException on schedule.
            timer = null;
        }
    }
}
