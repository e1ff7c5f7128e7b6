/*
 * Adds API 26 options, read from preferences, to the inherited scan settings: legacy-only
 * advertising mode and the PHY to scan on, which defaults to all supported PHYs.
 */
package com.bluetooth.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;

/**
 * Scanner implementation based on <b>Android Oreo</b> BLE API.
 */
public class OreoBluetoothLeScannerImpl extends LollipopBluetoothLeScannerImpl {

    OreoBluetoothLeScannerImpl(final Context context) {
        super(context);
    }

    @Override
    protected ScanSettings.Builder getScanSettingsBuilder(final BluetoothAdapter bluetoothAdapter) {
        final ScanSettings.Builder builder = super.getScanSettingsBuilder(bluetoothAdapter);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setLegacy(mPreferences.getBoolean("settings_scanning_compatibility_mode", false));
            // The PHY preference is stored as a string and parsed here, so a non-numeric value
            // throws NumberFormatException.
            builder.setPhy(Integer.parseInt(mPreferences.getString("settings_scanning_phy", String.valueOf(ScanSettings.PHY_LE_ALL_SUPPORTED))));
        }

        return builder;
    }
}
