/*
 * Collects scan results in a map keyed by device address, kept in first-seen order. Each update
 * goes to a per-device listener, and a bulk listener gets a snapshot of the whole list.
 * startLeScan and stopLeScan guard the subclass hooks with a scanning flag, so each hook runs once
 * per start or stop. onStop stops the scan, and onDestroy also empties the cache. Subclasses feed
 * results in through onDeviceDiscovered.
 */
package com.bluetooth.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Common part of the scanners: keeps one Device per address, updates it from each advert and tells
 * the listeners; subclasses only start and stop the platform scan.
 */
public abstract class BLeScannerCompat implements BluetoothScanner {

    public interface ScannerListener {
        void onScanningStarted();

        void onScanningStopped();
    }

    public interface DeviceListener {
        void onDeviceUpdated(Device device);
    }

    public interface BulkDevicesListener {
        /**
         * @param isUpdate false when the device just seen is new to the list
         */
        void onDevicesUpdated(List<Device> devices, boolean isUpdate);
    }

    /**
     * Null on a device without Bluetooth, in which case startLeScan returns false.
     */
    protected final BluetoothAdapter mBluetoothAdapter;
    protected final SharedPreferences mPreferences;
    /**
     * LinkedHashMap keeps insertion order, so the bulk list shows devices in the order they were
     * first seen; every access locks on the map itself.
     */
    private final Map<String, Device> mDevices = new LinkedHashMap<>();
    private ScannerListener mScannerListener;
    private DeviceListener mDeviceListener;
    private BulkDevicesListener mBulkDevicesListener;
    private boolean mScanning;

    protected BLeScannerCompat(final Context context) {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    protected abstract void startLeScanInternal();

    protected abstract void stopLeScanInternal();

    protected void onDeviceDiscovered(final BluetoothDevice bluetoothDevice, final int rssi,
                                      final byte[] scanRecord, final long timestampNanos) {
        Device device;
        boolean isUpdate;
        synchronized (mDevices) {
            device = mDevices.get(bluetoothDevice.getAddress());
            isUpdate = device != null;
            if (device == null) {
                // The second argument is the number of devices seen before this one, so the first
                // device gets 0 and the third gets 2.
                device = new Device(bluetoothDevice, mDevices.size());
                mDevices.put(bluetoothDevice.getAddress(), device);
            }
            // Runs for new and known devices alike, so each advert refreshes the record, RSSI and
            // timestamp.
            device.updateInfo(scanRecord, rssi, timestampNanos);
        }
        // Listeners are called after the lock is released, so a slow listener never holds up
        // discoveries or clearCache on other threads.
        if (mDeviceListener != null) {
            mDeviceListener.onDeviceUpdated(device);
        }
        if (mBulkDevicesListener != null) {
            List<Device> devices;
            synchronized (mDevices) {
                // The copy lets the listener keep or walk the list while new adverts change the
                // map.
                devices = new ArrayList<>(mDevices.values());
            }
            mBulkDevicesListener.onDevicesUpdated(devices, isUpdate);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        // The cache is kept here, so devices found before the stop are still listed afterwards.
        stopLeScan();
    }

    @Override
    public void onDestroy() {
        stopLeScan();
        clearCache();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
    }

    @Override
    public void setScannerListener(final ScannerListener mScannerListener) {
        this.mScannerListener = mScannerListener;
    }

    @Override
    public void setDeviceListener(final DeviceListener mDeviceListener) {
        this.mDeviceListener = mDeviceListener;
    }

    @Override
    public void setBulkDevicesListener(final BulkDevicesListener mBulkDevicesListener) {
        this.mBulkDevicesListener = mBulkDevicesListener;
    }

    @Override
    public void clearCache() {
        synchronized (mDevices) {
            mDevices.clear();
        }
    }

    @Override
    public boolean startLeScan() {
        // A missing or switched-off adapter returns false without touching the flag or calling any
        // listener.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            return false;
        }
        // A second call while already scanning returns true without starting the platform scan
        // again or repeating onScanningStarted.
        if (!mScanning) {
            startLeScanInternal();
            mScanning = true;
            if (mScannerListener != null) {
                mScannerListener.onScanningStarted();
            }
        }
        return true;
    }

    @Override
    public void stopLeScan() {
        // Stopping when not scanning does nothing, so onStop followed by onDestroy calls
        // stopLeScanInternal only once.
        if (!mScanning) {
            return;
        }
        stopLeScanInternal();
        mScanning = false;
        if (mScannerListener != null) {
            mScannerListener.onScanningStopped();
        }
    }

    @Override
    public boolean isScanning() {
        return mScanning;
    }
}
