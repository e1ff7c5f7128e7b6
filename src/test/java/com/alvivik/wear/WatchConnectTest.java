/*
 * Drives WearWatchApi through whole connections against StandInWatch and checks what the callback
 * reported. setUp grants the Bluetooth permissions, enables the adapter, attaches the watch and
 * registers a callback that records every connect state and each failure as "reason message"; the
 * tests then connect, wait for a condition and assert on those lists and on the watch.
 */
package com.alvivik.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.WearDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubs.watch.StandInWatch;

/**
 * Connecting to a watch through WearKitAPI, as the watch service does, with the stand-in watch
 * as the GATT peer: discovery, the info read, APPINF, the bond confirmed on the watch and TIME.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchConnectTest {

    /**
     * Copy-on-write lists let callbacks on any thread add entries while the test thread iterates.
     */
    private final List<Integer> states = new CopyOnWriteArrayList<>();
    private final List<String> failures = new CopyOnWriteArrayList<>();
    private StandInWatch watch;
    private WearWatchApi api;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the runtime permissions that Bluetooth connect and scan calls require from
        // Android 12.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        watch = new StandInWatch("C1:22:33:44:55:66", "W5").attach();
        api = new WearWatchApi();
        api.init(app, true);
        api.addOnWearConnectCallBack(new OnWearConnectCallBack() {
            @Override
            public void onConnecting(WearDevice device) {
            }

            @Override
            public void onConnectState(WearDevice device, int state) {
                states.add(state);
            }

            @Override
            public void onConnected(WearDevice device) {
            }

            @Override
            public void onConnectFailed(WearDevice device, int reason, String message) {
                failures.add(reason + " " + message);
            }
        });
    }

    /**
     * Runs the main looper 100 ms at a time and sleeps 20 ms so other threads progress; it gives
     * up silently after 10 s, leaving the verdict to the assertions that follow.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Only the address is set; the connection is expected to fill in the name and battery, as the
     * first test asserts "W5" and 80.
     */
    private WearDevice device() {
        WearDevice device = new WearDevice();
        device.setAddress(watch.address);
        return device;
    }

    @Test
    public void aNewWatchIsBondedOnTheWatchThenReconnectsWithoutAsking() throws Exception {
        api.connect(device());
        waitFor(api::isConnected);

        assertTrue(api.isConnected());
        // Both 223 and 224 are reported on the first connection; 224 must be absent on the
        // reconnect, where 225 appears instead.
        assertTrue(states.contains(223));
        assertTrue(states.contains(224));
        assertNotNull(watch.time);
        assertEquals(80, api.getWearDevice().getBatty());
        assertEquals("W5", api.getWearDevice().getName());

        api.disconnect();
        // A requested disconnect arrives through onConnectFailed with reason 0, so it is awaited
        // as "0 disconnect" before reconnecting.
        waitFor(() -> failures.contains("0 disconnect"));
        // Cleared so that the reconnect's states are judged on their own.
        states.clear();
        api.connect(device());
        waitFor(api::isConnected);

        assertTrue(api.isConnected());
        assertFalse(states.contains(224));
        assertTrue(states.contains(225));
    }

    @Test
    public void aBondRefusedOnTheWatchFails() throws Exception {
        // With the confirmation refused, the connection must end in reason 231 and never connect.
        watch.confirmBond = false;

        api.connect(device());
        waitFor(() -> failures.contains("231 bond fail"));

        assertFalse(api.isConnected());
        assertTrue(failures.contains("231 bond fail"));
    }
}
