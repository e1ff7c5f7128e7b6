/*
 * Adapts a Bluetooth scanner supplied by the provider into a scanner that reports only wear
 * devices. Lifecycle, scan-control and cache calls pass straight through to that scanner. Its raw
 * results come back through three inner listeners registered in the constructor. Each result's
 * scan record is parsed by ScanDeviceUtil, and results it rejects are dropped. Accepted ones get
 * the scan's name, address, RSSI and raw record. They go to the caller's single-device or bulk
 * listener, and bulk batches are sorted by RSSI first.
 */
package com.alvivik.wear.scanner;

import android.content.Context;
import android.os.Bundle;

import com.bluetooth.scanner.BLeScannerCompat;
import com.bluetooth.scanner.BLeScannerCompatProvider;
import com.bluetooth.scanner.BluetoothScanner;
import com.bluetooth.scanner.Device;
import com.alvivik.wear.model.WearDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WearDeviceScanner implements IWearScanner {

    /**
     * Obtained once from the provider; every public method except the three listener setters
     * delegates straight to it.
     */
    private BluetoothScanner scanner;

    /**
     * Caller-side listeners that may be null or replaced at any time, so each relay checks its
     * listener on every event, and events that arrive while one is unset are simply lost.
     */
    private OnScanWearlistener listener;
    private OnScanWearlistener bulkWearListener;
    private OnScanningListener scanerWearListener;

    /**
     * Shared by every bulk batch to order the parsed devices before delivery.
     */
    private RssiComparator<WearDevice> comparator;

    public WearDeviceScanner(Context context) {
        scanner = BLeScannerCompatProvider.getBluetoothScanner(context);
        comparator = new RssiComparator<>();
        // The three inner listener fields are instance initializers, so they already hold their
        // objects when this constructor body runs, even though they are declared further down.
        scanner.setDeviceListener(deviceListener);
        scanner.setBulkDevicesListener(bulkListener);
        scanner.setScannerListener(scanningListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        scanner.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        scanner.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        scanner.onStart();
    }

    @Override
    public void onStop() {
        scanner.onStop();
    }

    @Override
    public void onDestroy() {
        scanner.onDestroy();
    }

    @Override
    public boolean isScanning() {
        return scanner.isScanning();
    }

    @Override
    public void setBulkDevicesListener(OnScanWearlistener<List<WearDevice>> listener) {
        this.bulkWearListener = listener;
    }

    @Override
    public void setDeviceListener(OnScanWearlistener<WearDevice> listener) {
        this.listener = listener;
    }


    @Override
    public void setScannerListener(OnScanningListener listener) {
        this.scanerWearListener = listener;
    }

    @Override
    public boolean startLeScan() {
        return scanner.startLeScan();
    }

    @Override
    public void stopLeScan() {
        scanner.stopLeScan();
    }

    @Override
    public void clearCache() {
        scanner.clearCache();
    }

    private final BLeScannerCompat.DeviceListener deviceListener = new BLeScannerCompat.DeviceListener() {

        @Override
        public void onDeviceUpdated(Device result) {

            // Parsing the raw record decides whether this result counts as a wear device; a null
            // return skips it with no callback at all.
            WearDevice device = ScanDeviceUtil.formatDevice(result.getScanRecord());

            if (device != null) {

                // These four values are taken from the scan result after parsing, so they are what
                // the listener sees for each of them.
                device.setName(result.getName());
                device.setAddress(result.getAddress());
                device.setRssi(result.getRssi());
                device.setAdver(result.getScanRecord());

                if(listener != null){
                    listener.onDeviceUpdated(device);
                }
            }

        }
    };

    private final BLeScannerCompat.BulkDevicesListener bulkListener = new BLeScannerCompat.BulkDevicesListener() {

        @Override
        public void onDevicesUpdated(final List<Device> devices, boolean isUpdate) {

            // A new list for every batch, holding only the devices of this batch that parsed.
            List<WearDevice> mDevices = new ArrayList<>();

            for (Device result : devices) {

                WearDevice device = ScanDeviceUtil.formatDevice(result.getScanRecord());

                if (device != null) {

                    device.setName(result.getName());
                    device.setAddress(result.getAddress());
                    device.setRssi(result.getRssi());
                    device.setAdver(result.getScanRecord());

                    mDevices.add(device);
                }
            }

            // Sorted in place by the RSSI comparator before hand-off; a batch where nothing parsed
            // still reaches the listener as an empty list.
            Collections.sort(mDevices, comparator);

            if(bulkWearListener != null){
                bulkWearListener.onDeviceUpdated(mDevices);
            }

        }

    };

    /**
     * Forwards start and stop notifications unchanged when a caller listener is set.
     */
    private final BLeScannerCompat.ScannerListener scanningListener = new BLeScannerCompat.ScannerListener() {
        @Override
        public void onScanningStarted() {
            if(scanerWearListener != null){
                scanerWearListener.onScanningStarted();
            }
        }

        @Override
        public void onScanningStopped() {
            if(scanerWearListener != null){
                scanerWearListener.onScanningStopped();
            }
        }
    };

}
