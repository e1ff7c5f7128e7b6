/*
 * Feeds the common scanner from the platform BluetoothLeScanner. The callback turns every
 * ScanResult, whether single or batched, into an onDeviceDiscovered call with the raw record
 * bytes, RSSI and timestamp. Start and stop use the same callback object, which is how the
 * platform identifies the scan to stop.
 */
package com.bluetooth.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import java.util.List;

/**
 * Scanner implementation based on <b>Android Lollipop</b> BLE API.
 */
public class LollipopBluetoothLeScannerImpl extends BLeScannerCompat {

    /**
     * Package-private, so only classes in this package can create it.
     */
    LollipopBluetoothLeScannerImpl(final Context context) {
        super(context);
    }

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // A result without a scan record passes null on instead of failing.
            byte[] record = result.getScanRecord() != null ? result.getScanRecord().getBytes() : null;
            onDeviceDiscovered(result.getDevice(), result.getRssi(), record, result.getTimestampNanos());
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                // Each batched result goes through the single-result path, so both kinds reach
                // onDeviceDiscovered the same way.
                onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
    };

    /**
     * Subclasses can override this to change the scan settings; the default asks for low-latency
     * scanning, the most frequent scan mode.
     */
    protected ScanSettings.Builder getScanSettingsBuilder(final BluetoothAdapter bluetoothAdapter) {
        return new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
    }

    @Override
    protected void startLeScanInternal() {
        BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null) {
            // A null filter list means no filtering, so every advertising device is reported.
            scanner.startScan(null, getScanSettingsBuilder(mBluetoothAdapter).build(), mScanCallback);
        }
    }

    @Override
    protected void stopLeScanInternal() {
        BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(mScanCallback);
        }
    }
}
