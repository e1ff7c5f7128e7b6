/*
 * Defines a BLE scanner that follows the lifecycle of its host. Callers forward lifecycle and
 * state-saving calls, register scanner, device and bulk listeners, and then start, stop or query
 * scanning.
 */
package com.bluetooth.scanner;

import android.os.Bundle;

public interface BluetoothScanner {

    void onCreate(final Bundle savedInstanceState);

    void onStart();

    void onStop();

    void onDestroy();

    void onSaveInstanceState(final Bundle outState);

    void setScannerListener(final BLeScannerCompat.ScannerListener mScannerListener);

    void setDeviceListener(final BLeScannerCompat.DeviceListener mDeviceListener);

    void setBulkDevicesListener(final BLeScannerCompat.BulkDevicesListener mBulkDevicesListener);

    void clearCache();

    boolean startLeScan();

    void stopLeScan();

    boolean isScanning();

}
