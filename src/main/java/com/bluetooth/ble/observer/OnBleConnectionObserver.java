/*
 * Listener for a device's connection lifecycle: connecting, connected, disconnected and failed
 * connects. The last two also receive an error code and a status.
 */
package com.bluetooth.ble.observer;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

public interface OnBleConnectionObserver {
    /**
     * 设备连接中
     * @param device
     */
    void onDeviceConnecting(final @NonNull BluetoothDevice device);

    /**
     * 设备连接成功
     * @param device
     */
    void onDeviceConnected(final @NonNull BluetoothDevice device);

    /**
     * 与设备断开连接
     * @param device
     */
    void onDeviceDisconnected(final @NonNull BluetoothDevice device,int errorCode,int status);

    void onDeviceConnectFailed(final @NonNull BluetoothDevice device,int errorCode,int status);

}
