/*
 * Receives the serial and queue entry of a request whose wait for a reply has run out.
 */
package com.alvivik.wear.callback;

import com.alvivik.wear.core.QueueEnty;

/**
 * 监听设备响应超时
 */
public interface OnWaitTimeoutCallback {

    public void onWaitTimeout(long serial, QueueEnty enty);
}
