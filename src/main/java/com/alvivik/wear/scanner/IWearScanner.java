/*
 * Contract for a watch scanner whose lifecycle methods mirror an Activity's, plus starting,
 * stopping and querying a BLE scan, clearing cached results, and listeners for scan state and for
 * one or many found devices.
 */
package com.alvivik.wear.scanner;

import android.os.Bundle;

import com.alvivik.wear.model.WearDevice;

import java.util.List;

public interface IWearScanner {


    public void onCreate(Bundle savedInstanceState);

    public void onStart();

    public void onSaveInstanceState(Bundle outStateState);

    public void onStop();

    public void onDestroy();

    public boolean isScanning();

    public void setScannerListener(OnScanningListener listener);

    public boolean startLeScan();

    public void clearCache();

    public void stopLeScan();

    public void setBulkDevicesListener(OnScanWearlistener<List<WearDevice>> callback);

    public void setDeviceListener(OnScanWearlistener<WearDevice> callback);

}
