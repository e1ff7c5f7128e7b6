/*
 * Callback contract for an SPP send: returned data, failures, keyed progress and connection
 * outcome.
 */
package com.alvivik.wear.spp;

public interface OnSppSendListener<T> {

    //获取到返回的数据
    void onSppSuccess(T data);

    //错误
    void onSppFailed(int status, String msg);

    //进度，key表标识客户端多次发送
    void onSppProgress(long current, long total, long key);

    //建立连接成功
    void onConnect(int state);

    void onConnectFail(int state, String msg);
}
