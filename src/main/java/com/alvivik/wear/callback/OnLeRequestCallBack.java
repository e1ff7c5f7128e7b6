/*
 * Callback for one request: state changes, the parsed reply, transfer progress and failures each
 * arrive through their own method.
 */
package com.alvivik.wear.callback;

public interface OnLeRequestCallBack<T> {

    /**
     * Status and error codes: the WRITE_WEAR ones describe a write to the device, and the SPP ones
     * describe an SPP connection attempt.
     */
    public static final int WRITE_WEAR_LOSE = 0;
    public static final int WRITE_WEAR_FAILED = 2; //写入失败
    public static final int WRITE_WEAR_TIMEOUT = 3; //超时

    public static final int SPP_CONNECT_ING = 11; //spp 正在连接
    public static final int SPP_CONNECT_FAILED = 12; //spp 连接失败

    public void onRequestState(int state);

    public void onLeResponse(T res);

    public void onLeProgress(long total, long len, long speek);

    public void onLeFailure(int error, String e);

}
