/*
 * Sends a file over the file characteristic in steps driven by callbacks. writeFileInfo first
 * sends an info request, and when its response reports success, OnLeCallback starts the file write
 * with this object as the write callback. onWriteSuccess keeps the write entry's value as vercode
 * and starts a timeout. When the device then sends a packet whose id is TYPY_VERCODE,
 * onReceiveData stops the timer and sendVerCode replies under WRITE_VERCODE. The callback given to
 * writeFileInfo receives progress, the final response and failures, including code 16 when the
 * timer fires.
 */
package com.alvivik.wear.core;

import android.util.Log;

import com.bluetooth.ble.utils.DataUtil;
import com.bluetooth.ble.write.WriteCallback;
import com.bluetooth.ble.write.WriteEnty;
import com.alvivik.wear.callback.OnLeRequestCallBack;
import com.alvivik.wear.model.WearPacket;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class LeWriteFileBuffer implements IWriteFileBuffer, WriteCallback {

    /**
     * Characteristic used for the info request, the file data and the vercode reply.
     */
    public final static UUID WRITE_FILE_CHARACT = UUID.fromString("00002ae0-0000-1000-8000-00805f9b34fb");
    /**
     * Packet id the device sends to ask for vercode; compared byte by byte in onReceiveData.
     */
    public final static byte[] TYPY_VERCODE = {0x05, 0x20};
    /**
     * Packet id of the reply that carries vercode.
     */
    public final static byte[] WRITE_VERCODE = {0x04, 0x23};

    /**
     * Handle of the running file write; cancel and the timeout both stop it.
     */
    private LeCall leCall;
    /**
     * Handle of the info request, later replaced by the vercode request.
     */
    private LeCall leCalldata;
    private BasicMessager basicMessager;
    private String filePath;
    private OnLeRequestCallBack requestCallBack;
    private Timer timer;
    /**
     * Set from the write entry when the file write succeeds; while it is still null, sendVerCode
     * sends 0.
     */
    private Integer vercode;

    /**
     * Milliseconds between a successful file write and the timeout failure; setTimeOut only
     * affects writes that finish afterwards.
     */
    private long timeOut = 10000;

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public LeWriteFileBuffer(BasicMessager basicMessager) {
        this.basicMessager = basicMessager;
    }

    @Override
    public void writeFileInfo(long id, byte[] data, String filepath, OnLeRequestCallBack callBack) {
        // filePath and requestCallBack are kept for steps that run in later callbacks, so a second
        // writeFileInfo before the first ends replaces them.
        filePath = filepath;
        requestCallBack = callBack;
        leCalldata = basicMessager.reqeust(id, WRITE_FILE_CHARACT, data, new OnLeCallback(basicMessager, callBack));
    }


    @Override
    public void writeFile(long id, String filepath, final OnLeRequestCallBack callBack) {
        // Writes the file directly, with no info step, timer or vercode reply; results go to the
        // callback given here, not to requestCallBack.
        leCall = basicMessager.writeFile(id, WRITE_FILE_CHARACT, filepath, new WriteCallback() {
            @Override
            public void onWriteSuccess(WriteEnty enty) {
                if (callBack != null) {
                    callBack.onLeResponse(enty.getData());
                }
            }

            @Override
            public void onProgress(long total, long len, long speek) {
                if (callBack != null) {
                    callBack.onLeProgress(total, len, speek);
                }
            }

            @Override
            public void onWriteFailed(int errtype, Throwable throwable) {
                if (callBack != null) {
                    callBack.onLeFailure(errtype, throwable.getMessage());
                }
            }

            @Override
            public void onCompleted(WriteEnty enty) {

            }
        });
    }

    @Override
    public void onReceiveData(byte[] data) {
        // Packets with any other id are ignored here.
        WearPacket packet = WearPacket.fromat(data);
        if (Arrays.equals(TYPY_VERCODE, packet.getId())) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            leCalldata = sendVerCode();
        }
    }

    private LeCall sendVerCode() {
        Log.e("sendVerCode: ", "发送验证码");
        stopTimer();
        int vcode = vercode == null ? 0 : vercode;
        WearPacket cmd = WearPacket.creatSingelPacket(WRITE_VERCODE, DataUtil.intToByteLittle(vcode, 1));
        // The request id is the current time; its response ends the sequence by reaching
        // requestCallBack.
        final LeCall leCall = basicMessager.reqeust(System.currentTimeMillis(), WRITE_FILE_CHARACT, cmd.getTotal(),
                new OnLeRequestCallBack<WearPacket>() {

                    @Override
                    public void onRequestState(int state) {

                    }

                    @Override
                    public void onLeResponse(WearPacket res) {
                        // The response completes the exchange, so any running timer is dropped
                        // before the caller is told.
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        Log.e("sendVerCode: ", "发送验证码成功");
                        if (requestCallBack != null) {
                            requestCallBack.onLeResponse(res);
                        }
                    }

                    @Override
                    public void onLeProgress(long total, long progress, long speek) {

                    }

                    @Override
                    public void onLeFailure(int errcode, String msg) {
                        if (requestCallBack != null) {
                            requestCallBack.onLeFailure(errcode, msg);
                        }
                    }
                });
        return leCall;
    }

    /**
     * Handles the info request's response. Success starts the file write; a failed response is
     * reported with its state code; request state and failures go to the given callback.
     */
    private class OnLeCallback implements OnLeRequestCallBack<WearPacket> {
        private OnLeRequestCallBack callBack;
        private BasicMessager sender;

        public OnLeCallback(BasicMessager sender, OnLeRequestCallBack callBack) {
            this.callBack = callBack;
            this.sender = sender;
        }

        @Override
        public void onRequestState(int state) {
            if (callBack != null) {
                callBack.onRequestState(state);
            }
        }

        @Override
        public void onLeResponse(WearPacket res) {
            if (res.isSuccess()) {
                // Stores the new handle in leCall so that cancel and the timeout can stop the
                // write.
                leCall = sender.writeFile(System.currentTimeMillis(), WRITE_FILE_CHARACT, filePath, LeWriteFileBuffer.this);
            } else {
                if (callBack != null) {
                    callBack.onLeFailure(res.getStateCode(), "send file info fail");
                }
            }
        }

        @Override
        public void onLeProgress(long total, long progress, long speek) {

        }

        @Override
        public void onLeFailure(int errcode, String msg) {
            if (callBack != null) {
                callBack.onLeFailure(errcode, msg);
            }
        }
    }

    @Override
    public void onWriteSuccess(final WriteEnty enty) {
        // Value taken from the write entry; sendVerCode sends it back later.
        vercode = enty.getExor();
        Log.e("验证码: ", "====" + vercode);
        // The write finished, so this now waits up to timeOut for the device to ask for vercode.
        startTimeOut(timeOut);
    }

    @Override
    public void onProgress(long total, long len, long speek) {
        if (requestCallBack != null) {
            requestCallBack.onLeProgress(total, len, speek);
        }
    }

    @Override
    public void onWriteFailed(int errtype, Throwable throwable) {
        if (requestCallBack != null) {
            requestCallBack.onLeFailure(errtype, throwable.getMessage());
        }
    }

    @Override
    public void onCompleted(WriteEnty enty) {

    }

    /**
     * Replaces any running timer. When it fires, it cancels the file write and reports code 16 to
     * requestCallBack.
     */
    private synchronized void startTimeOut(long time) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (leCall != null) {
                    leCall.cancel();
                    leCall = null;
                }
                if (requestCallBack != null) {
                    requestCallBack.onLeFailure(16, "send file time out");
                }
                // This cancel is the TimerTask's own, not LeWriteFileBuffer.cancel, so leCalldata
                // is left alone.
                cancel();
            }
        }, time);
    }

    private synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    @Override
    public void cancel() {
        // Stops both the file write and the pending request; nulling the fields makes a repeated
        // cancel do nothing.
        if (leCall != null) {
            leCall.cancel();
            leCall = null;
        }
        if (leCalldata != null) {
            leCalldata.cancel();
            leCalldata = null;
        }
    }

}
