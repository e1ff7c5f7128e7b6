/*
 * Counts down on the main looper using delayed Handler messages. start posts the first message one
 * interval ahead. Each message subtracts one interval, calls onTick with the time left and posts
 * the next one. When a further subtraction would go negative, it calls finish instead. cancel
 * removes the pending message, which stops ticks and finish alike.
 */
package com.velrobex.watch.smart.train.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class SplashTimer {

    private static final int MSG = 1;
    private long mCountdownInterval;
    /**
     * Decremented in place and never restored.
     */
    private long millisInFuture;

    public SplashTimer(long millisInFuture, long countDownInterval) {
        this.mCountdownInterval = countDownInterval;
        this.millisInFuture = millisInFuture;
    }

    public void start() {

        Message msg = mHandler.obtainMessage(MSG);
        mHandler.sendMessageDelayed(msg, mCountdownInterval);
    }

    public void cancel() {

        mHandler.removeMessages(MSG);
    }

    protected abstract void onTick(long micsecond);

    protected  abstract  void finish();

    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            // With 4000/1000 this ticks at 3000, 2000, 1000 and 0, then finishes. With 2500/1000
            // it ticks at 1500 and 500, then finishes.
            if (millisInFuture - mCountdownInterval < 0) {
                finish();
                this.removeMessages(MSG);
                return;

            }
            millisInFuture -= mCountdownInterval;
            onTick(millisInFuture);

            msg = obtainMessage(MSG);
            sendMessageDelayed(msg, mCountdownInterval);
        }
    };
}
