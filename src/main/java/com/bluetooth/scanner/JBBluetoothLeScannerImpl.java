/*
 * Scans with the adapter-level LE callback API. The class registers itself as the callback and
 * passes each reported device to the shared discovery handling, along with a timestamp taken when
 * the report arrives.
 */
package com.bluetooth.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.SystemClock;

/**
 * Scanner implementation based on <b>Jelly Bean</b> BLE API.
 */
public class JBBluetoothLeScannerImpl extends BLeScannerCompat implements BluetoothAdapter.LeScanCallback {

    JBBluetoothLeScannerImpl(final Context context) {
        super(context);
    }

    /*
     * BluetoothAdapter.LeScanCallback
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // The callback provides no timestamp, so the elapsed realtime at delivery is recorded
        // instead.
        this.onDeviceDiscovered(device, rssi, scanRecord, SystemClock.elapsedRealtimeNanos());
    }

    /*
     * BLeScannerCompat
     */
    @Override
    protected void startLeScanInternal() {
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.startLeScan(JBBluetoothLeScannerImpl.this);
        }
    }

    @Override
    protected void stopLeScanInternal() {
        if (mBluetoothAdapter != null) {
            // Must pass the same instance that startLeScanInternal registered, or the scan does
            // not stop.
            mBluetoothAdapter.stopLeScan(this);
        }
    }
}
