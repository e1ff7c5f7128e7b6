/*
 * Contract for a queue of requests that wait on a device reply. offer adds one under a serial with
 * a timeout listener and a request callback, compareAndTake matches an incoming item against
 * waiting entries, and remove drops one by serial.
 */
package com.alvivik.wear.core;

import com.alvivik.wear.callback.OnLeRequestCallBack;
import com.alvivik.wear.callback.OnWaitTimeoutCallback;

/**
 * 监听设备响应队列
 */
public abstract class DataQueue<T> {

    public abstract long offer(long serial, T data, OnWaitTimeoutCallback timeoutCallback, OnLeRequestCallBack callBack);

    public abstract long offer(long serial, boolean needresponse, long timeOut, T data, OnWaitTimeoutCallback timeoutCallback, OnLeRequestCallBack callBack);

    public abstract long offer(T data, OnWaitTimeoutCallback timeoutCallback, OnLeRequestCallBack callBack);

    public abstract void compareAndTake(T t);

    public abstract void remove(long serial);
}
