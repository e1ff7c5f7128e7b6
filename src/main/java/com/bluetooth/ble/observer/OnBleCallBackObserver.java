/*
 * Base observer for GATT events, each reported with the connection it belongs to. Every method has
 * an empty body, so a subclass overrides only the events it needs and the rest are silently
 * ignored. Data arrays carry the bytes read or written, and the status value accompanies every
 * event.
 */
package com.bluetooth.ble.observer;

import com.bluetooth.ble.IBLEConnection;

import java.util.UUID;

public abstract class OnBleCallBackObserver {

    public  void onPhyUpdate(IBLEConnection connection, int txPhy, int rxPhy, int status){

    }
    public  void onPhyRead(IBLEConnection connection, int txPhy, int rxPhy, int status){

    }
    public  void onServicesDiscovered(IBLEConnection connection, int status){

    }

    public  void onCharacteristicRead(IBLEConnection connection, UUID characteristicUuid, byte[] data, int status){

    }

    public  void onDescriptorRead(IBLEConnection connection,UUID descriptorUuid, byte[] data, int status){

    }

    public  void onDescriptorWrite(IBLEConnection connection,UUID descriptorUuid, byte[] data, int status){

    }

    public  void onReliableWriteCompleted(IBLEConnection connection, int status){

    }

    public  void onReadRemoteRssi(IBLEConnection connection, int rssi, int status){

    }

    public  void onMtuChanged(IBLEConnection connection, int mtu, int status){

    }
}
