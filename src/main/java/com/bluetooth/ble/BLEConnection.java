/*
 * Presents a Bluetooth LE link to callers through ILeConnection by forwarding every call except
 * the two writes to one private BasicBLEConnection subclass, seen only as an IBLEConnection.
 * writeDate and writeFile instead go to a WriteRequestBuffer built around that same connection
 * object. As a result, buffered write tasks and direct calls such as requestMtu or
 * readCharacteristic act on one shared link. close maps onto disconnectAndClose, while disconnect
 * stays a separate, lighter call.
 */
package com.bluetooth.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.bluetooth.ble.io.LeInputStream;
import com.bluetooth.ble.io.LeOutputStream;
import com.bluetooth.ble.observer.OnBleCallBackObserver;
import com.bluetooth.ble.observer.OnBleConnectionObserver;
import com.bluetooth.ble.write.WriteCallback;
import com.bluetooth.ble.write.WriteEnty;
import com.bluetooth.ble.write.WriteReqeust;

import java.util.UUID;

public class BLEConnection implements ILeConnection {
    /**
     * The single link object, created in the constructor and never reassigned here, so every
     * forwarded call and the write buffer share it.
     */
    private IBLEConnection connection;
    /**
     * Turns write entities into tasks on the connection's output stream; it holds the same
     * connection as the field above.
     */
    private WriteRequestBuffer buffer;

    public BLEConnection(Context context) {
        connection = new BleConnection(context);
        // Must run after the connection is assigned; building the buffer first would hand it a
        // null field.
        buffer = new WriteRequestBuffer(connection);
    }

    @Override
    public void setLeInputStream(LeInputStream inputStream) {
        connection.setLeInputStream(inputStream);
    }

    @Override
    public LeOutputStream getOutputStream() {
        return connection.getOutputStream();
    }

    @Override
    public void setAutoMtuRequestEnabled(boolean autoMtuRequestEnabled) {
        connection.setAutoMtuRequestEnabled(autoMtuRequestEnabled);
    }

    @Override
    public void setAutoStartServiceDiscovery(boolean autoStartServiceDiscovery) {
        connection.setAutoStartServiceDiscovery(autoStartServiceDiscovery);
    }

    @Override
    public void setConnectTimeOut(long timeOut) {
        connection.setConnectTimeOut(timeOut);
    }

    @Override
    public void setWriteTimeOut(long writeTimeOut) {
        connection.setWriteTimeOut(writeTimeOut);
    }

    @Override
    public void setWriteInterval(long writeInterval) {
        connection.setWriteInterval(writeInterval);
    }

    @Override
    public int getMtu() {
        return connection.getMtu();
    }

    @Override
    public BluetoothDevice getDevice() {
        return connection.getDevice();
    }

    @Override
    public boolean isConnected() {
        return connection.isConnected();
    }

    @Override
    public boolean isConnecting() {
        return connection.isConnecting();
    }

    @Override
    public void connect(BluetoothDevice device, boolean auto) {
        connection.connect(device, auto);
    }

    @Override
    public void disconnect() {
        connection.disconnect();
    }

    @Override
    public void close() {
        // close is the full teardown through disconnectAndClose, whereas disconnect above only
        // calls the connection's disconnect.
        connection.disconnectAndClose();
    }

    @Override
    public WriteReqeust writeDate(WriteEnty enty, WriteCallback callback) {
        // The data is not sent here: the buffer wraps the entity in a data task and returns that
        // task's WriteReqeust handle.
        return buffer.writeDataEnty(enty, callback);
    }

    @Override
    public WriteReqeust writeFile(WriteEnty enty, WriteCallback callback) {
        // Same flow as writeDate, but the buffer builds a file task instead of a data task.
        return buffer.writeFileEnty(enty, callback);
    }

    @Override
    public void setCharacteristicNotification(UUID serviceuuiid, UUID charactuuid, boolean enable) {
        connection.setCharacteristicNotification(serviceuuiid, charactuuid, enable);
    }

    @Override
    public void setCharacteristicNotification(UUID charactuuid, boolean enable) {
        // The boolean returned by IBLEConnection's two-argument setCharacteristicNotification is
        // discarded, since this interface method returns void.
        connection.setCharacteristicNotification(charactuuid, enable);
    }

    @Override
    public boolean readRemoteRssi() {
        return connection.readRemoteRssi();
    }

    @Override
    public boolean requestMtu(int mtu) {
        return connection.requestMtu(mtu);
    }

    @Override
    public boolean discoverServices() {
        return connection.discoverServices();
    }

    @Override
    public boolean readCharacteristic(UUID charactuuid, byte[] data) {
        return connection.readCharacteristic(charactuuid, data);
    }

    @Override
    public boolean readCharacteristic(UUID charactuuid) {
        // The UUID-only read reuses the two-argument read and passes a null data array.
        return connection.readCharacteristic(charactuuid, null);
    }

    @Override
    public boolean readCharacteristic(BluetoothGattCharacteristic charact) {
        return connection.readCharacteristic(charact);
    }

    @Override
    public void setBleConnectionObserver(OnBleConnectionObserver observer) {
        connection.setBleConnectionObserver(observer);
    }

    @Override
    public void removeBleConnectionObserver(OnBleConnectionObserver observer) {
        connection.removeBleConnectionObserver(observer);
    }

    @Override
    public void setBleCallBackObserver(OnBleCallBackObserver observer) {
        connection.setBleCallBackObserver(observer);
    }

    @Override
    public void removeBleCallBackObserver(OnBleCallBackObserver observer) {
        connection.removeBleCallBackObserver(observer);
    }

    @Override
    public void relese() {
        connection.relese();
    }

    /**
     * As a private non-static inner class, each instance keeps a reference to its enclosing
     * BLEConnection; it adds nothing beyond passing the context to BasicBLEConnection.
     */
    private class BleConnection extends BasicBLEConnection {
        public BleConnection(Context context) {
            super(context);
        }
    }
}
