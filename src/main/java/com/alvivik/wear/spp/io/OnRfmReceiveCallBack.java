package com.alvivik.wear.spp.io;

/**
 * rfm数据接收
 */

public interface OnRfmReceiveCallBack {
    /**
     * 收到数据
     * @param tempbuffer
     */
    void onReveive(byte[] tempbuffer);

    /**
     * 接收数据失败
     * @param state 接收数据失败，（连接断开）
     * @param e
     */
    void onReveiveFail(int state, Throwable e);
}
