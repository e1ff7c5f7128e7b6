package com.alvivik.wear.spp.connecttion;

import android.bluetooth.BluetoothSocket;

/**
 * 蓝牙连接回调
 */

public interface OnConnectListener {
    /**
     * 正在连接
     */
    void onConnecting(BluetoothSocket bluetoothSocket);

    /**
     * 连接成功
     */
    void onConnected(BluetoothSocket bluetoothSocket);

    /**
     * 连接失败或者断开
     *
     * @param state
     */
    void onConnectFail(int state, Throwable throwable);
}
