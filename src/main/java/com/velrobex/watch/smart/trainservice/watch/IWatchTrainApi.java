/*
 * Declares the training controls for a connected watch: start, resume, pause, finish, a heart-rate
 * alert and a goal. Each call reports its outcome through its own callback, while ongoing status
 * arrives through the listener.
 */
package com.velrobex.watch.smart.trainservice.watch;

import com.velrobex.watch.smart.trainservice.callback.OnWatchTrainCallBack;
import com.velrobex.watch.smart.trainservice.callback.OnWatchTrainListener;

public interface IWatchTrainApi {

    /**
     * 设置监听
     */
    void setOnWatchTrainListener(OnWatchTrainListener onWatchTrainListener);


    /**
     * 开始运动
     * @param type 运动类型
     */
    void onStartWatch(int type, OnWatchTrainCallBack callBack);

    /**
     * 继续运动
     */
    void onReStartWatch(OnWatchTrainCallBack callBack);

    /**
     * 暂停
     */
    void onPuaseWatch(OnWatchTrainCallBack callBack);

    /**
     * 结束
     */
    void onFinisWatch(OnWatchTrainCallBack callBack);

    /**
     * 设置提示心率
     */
    void setMaxHeartTick(boolean isOpen, int heart, OnWatchTrainCallBack callBack);

    /**
     * 设置目标
     * @param type 0 里程，1 卡路里，2运动时间
     * @param val 目标值
     */
    void setTarget(int type, float val, OnWatchTrainCallBack callBack);

    /**
     * Ends use of an implementation; in WatchTrainApi this removes its registrations with
     * WearManager.wz().
     */
    void release();
}
