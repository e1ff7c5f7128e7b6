/*
 * Checks both ways a WearDevice is filled in: from a scan, where WearDeviceScanner receives the
 * adverts registered on Robolectric's shadow LE scanner and keeps only watches, and from the
 * device information bytes through WearDevice.formatDevice.
 */
package com.alvivik.wear.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import com.alvivik.wear.model.WearDevice;
import com.bluetooth.ble.utils.DataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Finding a watch: adverts reach WearDeviceScanner through the platform LE scanner, and only
 * those with the "JH" manufacturer record become WearDevices; the 2AE2 read then fills in the
 * device's state.
 */
@RunWith(RobolectricTestRunner.class)
public class WearScanTest {

    private static byte[] advert(byte[] manufacturerData) {
        // Builds a raw advertising payload: a flags structure, then a manufacturer-specific
        // structure (type 0xFF) whose length byte counts the type byte plus the data.
        return DataUtil.byteMergerAll(new byte[]{2, 0x01, 0x06},
                new byte[]{(byte) (manufacturerData.length + 1), (byte) 0xFF}, manufacturerData);
    }

    private static void advertise(BluetoothAdapter adapter, String address, String name, byte[] record) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(record), -50, 0));
    }

    @Test
    public void aWatchAdvertBecomesAWearDeviceAndOtherAdvertsAreDropped() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        WearDeviceScanner scanner = new WearDeviceScanner(RuntimeEnvironment.getApplication());
        List<WearDevice> found = new ArrayList<>();
        scanner.setDeviceListener(found::add);
        // The two adverts differ only in their first two bytes, "XY" against "JH", so the filter
        // alone drops the headset.
        advertise(adapter, "11:22:33:44:55:66", "Headset", advert(new byte[]{'X', 'Y', 1, 0, 0, 0, 0, 0, 0, 1, 4, 1, 2, 10}));
        advertise(adapter, "C1:22:33:44:55:66", "W5", advert(new byte[]{'J', 'H', 1, 0, 0, 0, 0, 0, 0, 1, 4, 1, 2, 10}));

        // The results are checked right after startLeScan with no looper run, so the scanner must
        // deliver them during the call.
        assertTrue(scanner.startLeScan());

        assertEquals(1, found.size());
        WearDevice watch = found.get(0);
        assertEquals("W5", watch.getName());
        assertEquals("C1:22:33:44:55:66", watch.getAddress());
        assertEquals(14, watch.getDeviceId());
        assertTrue(watch.isBind());
        // The scan path gives the version with a "V" prefix; the info read below gives the bare
        // "1.2.10".
        assertEquals("V1.2.10", watch.getVersion());
    }

    @Test
    public void theDeviceInfoReadGivesBatteryDialFirmwareAndClassicAddress() {
        byte[] info = {85, 0x34, 0x12, 1, 2, 10, (byte) 0xC1, 0x22, 0x33, 0x44, 0x55, 0x66, 0, 0, 1, 4, 3, 1, 5, 0};

        // The assertions pin each field the info read supplies, including the classic Bluetooth
        // address formatted with colons.
        WearDevice watch = WearDevice.formatDevice(new WearDevice(), info);

        assertEquals(85, watch.getBatty());
        assertEquals(0x1234, watch.getDailId());
        assertEquals("1.2.10", watch.getVersion());
        assertEquals("C1:22:33:44:55:66", watch.getBtAddress());
        assertEquals(14, watch.getDeviceId());
        assertEquals("3.1", watch.getHardware());
        assertEquals("5.0", watch.getBtVersion());
    }
}
