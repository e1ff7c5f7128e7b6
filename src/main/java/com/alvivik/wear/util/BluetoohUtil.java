/*
 * Reports whether a device with the given MAC address is among the default Bluetooth adapter's
 * bonded devices.
 */
package com.alvivik.wear.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Set;

public class BluetoohUtil {

    public static boolean isBluetoothPair(String mac) {

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bondList = adapter.getBondedDevices();

        boolean isBond = false;
        for (BluetoothDevice device : bondList) {
            // Only the bonded address is upper-cased, so the mac argument must already be upper
            // case to match.
            if (device.getAddress().toUpperCase().equals(mac)) {
                isBond = true;break;
            }
        }
        return isBond;
    }
}
