/*
 * Contract for a device messenger. It sends requests, and files over BLE or SPP, reads
 * characteristics, registers listeners for received and read data, and shuts down. Each send
 * returns a LeCall for cancelling that work.
 */
package com.alvivik.wear.core;

import android.bluetooth.BluetoothDevice;

import com.bluetooth.ble.write.WriteCallback;
import com.alvivik.wear.callback.OnLeRequestCallBack;
import com.alvivik.wear.callback.OnReadDataCallback;
import com.alvivik.wear.callback.OnReceiveDataCallback;
import com.alvivik.wear.model.MessageBody;
import com.alvivik.wear.model.WearPacket;

import java.util.UUID;

public interface IBasicMessager {
    public LeCall sendMessage(MessageBody body, OnLeRequestCallBack callBack);

    public LeCall sendFileMessage(MessageBody body, OnLeRequestCallBack callback);

    public LeCall sendFileMessage(long serial, UUID charactuuid, String filepath, WriteCallback callback);

    public LeCall sendSppFileMessage(String mac, byte[] info, String sppdir, OnLeRequestCallBack<WearPacket> callback);

    public boolean readDeviceData(MessageBody body);

    public void addReceiveDataCallback(OnReceiveDataCallback<WearPacket> receiveCallback);

    public void removeReceiveDataCallback(OnReceiveDataCallback receiveCallback);

    public void addOnReadDataCallback(OnReadDataCallback<BluetoothDevice> readDataCallback);

    public void removeOnReadDataCallback(OnReadDataCallback readDataCallback);

    /**
     * close cancels work in flight; in BasicMessager, release also detaches from the connection.
     */
    public void close();

    public void release();

}
