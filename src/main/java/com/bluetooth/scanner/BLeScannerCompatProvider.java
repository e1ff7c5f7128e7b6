package com.bluetooth.scanner;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;

public class BLeScannerCompatProvider {

    /**
     * Picks a scanner from the running SDK level and the "settings_scanning_api" preference, which
     * defaults to that level. A stored value below Lollipop forces the legacy scanner; a missing
     * adapter or LE scanner does too.
     */
    public static BluetoothScanner getBluetoothScanner(final Context context) {

        final int androidApi = Build.VERSION.SDK_INT;
        final String apiSelectedStr = PreferenceManager.getDefaultSharedPreferences(context).getString("settings_scanning_api", String.valueOf(androidApi));
        // Throws NumberFormatException if the stored preference is not a decimal integer.
        final int apiSelected = Integer.parseInt(apiSelectedStr);
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (apiSelected >= Build.VERSION_CODES.LOLLIPOP && bluetoothAdapter != null && bluetoothAdapter.getBluetoothLeScanner() != null) {
            // A selected API of Lollipop or higher still gets the Oreo scanner on Android 8+,
            // because the choice here follows the device level.
            if (androidApi >= Build.VERSION_CODES.O) {
                // Scanning API on Android 8+
                return new OreoBluetoothLeScannerImpl(context);
            } else {
                // Scanning API on Android 5+
                return new LollipopBluetoothLeScannerImpl(context);
            }
        } else {
            // Legacy scanning API, also used when an older API is selected or no LE scanner is available
            return new JBBluetoothLeScannerImpl(context);
        }
    }

}
