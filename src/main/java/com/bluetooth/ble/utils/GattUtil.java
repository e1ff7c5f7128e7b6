/*
 * Null-safe lookups through the GATT tree, going service, then characteristic, then descriptor.
 * They return null at the first null argument or missing level instead of throwing.
 */
package com.bluetooth.ble.utils;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

public final class GattUtil {

    /**
     * Returns null when any argument is null or the service is absent. Otherwise it returns
     * whatever the service gives for the characteristic UUID, which may also be null.
     */
    public static BluetoothGattCharacteristic getGattCharacteristic(BluetoothGatt gatt, UUID serviceUUID, UUID characteristicUUID) {
        if (gatt == null || serviceUUID == null || characteristicUUID == null)
            return null;
        BluetoothGattService gattService = gatt.getService(serviceUUID);
        if (gattService == null)
            return null;
        BluetoothGattCharacteristic bluetoothGattCharacteristic = gattService.getCharacteristic(characteristicUUID);
        return bluetoothGattCharacteristic;
    }

    /**
     * Same walk as getGattCharacteristic, one level deeper; a missing characteristic returns null
     * before the descriptor lookup.
     */
    public static BluetoothGattDescriptor getGattDescriptor(BluetoothGatt gatt,UUID serviceUUID, UUID characteristicUUID,UUID descrUUID) {
        if (gatt == null || serviceUUID == null || characteristicUUID == null||descrUUID==null)
            return null;
        BluetoothGattService gattService = gatt.getService(serviceUUID);
        if (gattService == null)
            return null;
        BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(characteristicUUID);
        if (characteristic == null)
            return null;
        BluetoothGattDescriptor descriptor= characteristic.getDescriptor(descrUUID);
        return  descriptor;
    }
}
