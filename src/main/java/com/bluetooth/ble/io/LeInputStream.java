/*
 * Receiving-side contract: accepts data notified for a device and characteristic, and can be
 * closed.
 */
package com.bluetooth.ble.io;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

public interface LeInputStream {
    void onReceiveData(BluetoothDevice device, UUID uuid, byte[] data);

    void close();


}
