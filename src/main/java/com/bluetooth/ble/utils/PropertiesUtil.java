/*
 * Turns a characteristic's property bit mask into readable text, one word per set flag in a fixed
 * order.
 */
package com.bluetooth.ble.utils;

import android.bluetooth.BluetoothGattCharacteristic;

public class PropertiesUtil {


    /**
     * Example: PROPERTY_READ | PROPERTY_NOTIFY gives "READ NOTIFY " with a trailing space; a mask
     * with none of these five bits gives an empty string.
     */
    public static String getProperties(int properties){
        StringBuilder sp=new StringBuilder();
        if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
            sp.append("READ ");
        }
        if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0) {
            sp.append("NO_RESPONSE ");
        }
        if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
            sp.append("WRITE ");
        }
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
            sp.append("NOTIFY ");
        }
        if ((properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
            sp.append("INDICATE ");
        }
        return sp.toString();
    }
}
