package com.alvivik.wear.spp.io;

import com.alvivik.wear.spp.model.RfmOutEnty;

/**
 * 发送
 */

public interface OnRfmWriterCallBack {
    /**
     * 发送成功
     * @param outEnty 发送的数据封装类
     * @param exor 校验码
     */
    void onWrited(RfmOutEnty outEnty, int exor);

    /**
     * 发送失败
     * @param state
     * @param throwable
     */
    void onFail(int state, Throwable throwable);

    /**
     * 发送进度显示
     * @param totalLength 总长度
     * @param currentLength 当前长度
     * @param speek 当前传送速度
     */
    void onProgess(long totalLength, long currentLength, long speek);

    /**
     * Nothing in RfmOutWriter calls this; the timeout is started and stopped through RfmOutEnty's
     * timer.
     */
    void onTimeOut(RfmOutEnty outEnty);
}
