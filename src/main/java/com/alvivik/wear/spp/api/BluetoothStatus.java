package com.alvivik.wear.spp.api;

/**
 * Each constant carries a fixed int code from getStatus(), and listeners receive that int rather
 * than the enum, so the codes must stay unchanged.
 */
public enum BluetoothStatus {
    DISCONNECTED(1)//蓝牙未连接
    , CONNECTING(2)//蓝牙连接中
    , CONNECTED(3)//蓝牙已经连接
    , DISCONNECTING(4)//蓝牙断开中
    , NO_DEVICE(5)//未找到设备
    , BLUETOOTH_DISNABLE(6)//蓝牙未开启
    , DEVICE_NOT_COMPATIBLE(7)//蓝牙设备不兼容
    , SEND_FAIL(8)//发送失败
    , SEND_CANCEL(9)//发送取消
    , RECEVE_FAIL(10)//接收失败
    , SEND_TIMEOUT(11)//发送超时
    ;

    private int status;
    BluetoothStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
