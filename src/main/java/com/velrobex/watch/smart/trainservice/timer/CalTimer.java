package com.velrobex.watch.smart.trainservice.timer;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stopwatch that adds period milliseconds to an elapsed-time counter on each tick and reports the
 * new total to the listener.
 */
public class CalTimer {
    private AtomicLong time = new AtomicLong(0);
    private long period = 1000;
    private Timer timer;

    public interface OnTimerTaskListener {
        /**
         * 效果 03:23:49
         * @param _time 效果 03:23:49
         * @param seconds 总时间(秒)
         * @param milliSeconds 总时间(毫秒)
         */
        void onTimer(String _time, long seconds, long milliSeconds);
    }
    private OnTimerTaskListener timerTaskListener;

    public void setTimerTaskListener(OnTimerTaskListener timerTaskListener) {
        this.timerTaskListener = timerTaskListener;
    }

    public void setDefualtTime(long timeSecond){
        time.set(timeSecond);
    }

    public void setPeriod(long period) {
        this.period = period;
    }

    public void setTime(long start) {
        time.set(start);
    }
    public void onStart() {
        // The timer's first tick fires at once and adds one period, so minus one period makes the
        // first report 0 ms.
        time.set(-period);
        start();
    }
    public void onRestart() {
        // Steps back one period because the immediate first tick of the new timer adds it again,
        // so resuming continues from the paused value.
        time.set(this.time.get() - period);
        start();
    }
    public void pause(){
        stop();
    }
    public void onStop() {
        time.set(0);
        stop();
    }


    /**
     * Any running timer is cancelled first so that two timers never advance the same counter.
     */
    private void start(){
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so the listener is called off the caller's
                // thread.
                long milliSecond=CalTimer.this.time.get()+period;
                CalTimer.this.time.set(milliSecond);

                if (timerTaskListener != null) {
                    timerTaskListener.onTimer(formatTime(milliSecond),milliSecond/1000,milliSecond);
                }


            }
        }, 0, period);
    }

    private void stop(){
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public static String formatTime(Long ms) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;

        // Example: 3723500 ms gives 1 hour, 2 minutes, 3 seconds and 500 ms, formatted as
        // "01:02:03"; the millisecond part is not shown.
        Long hour = ms / hh;
        Long minute = (ms - hour * hh) / mi;
        Long second = (ms - hour * hh - minute * mi) / ss;
        Long milliSecond = ms - hour * hh - minute * mi - second * ss;

        String strHour = String.format("%02d",hour);
        String strMinute = String.format("%02d",minute);
        String strSecond = String.format("%02d",second);
        return strHour + ":" + strMinute + ":" + strSecond;
    }
}
