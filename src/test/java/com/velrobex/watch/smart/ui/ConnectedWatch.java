package com.velrobex.watch.smart.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Looper;

import com.alvivik.wear.model.WearDevice;
import com.bralelio.net.NineSDK;
import com.velrobex.watch.common.language.AppLanguage;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.service.WatchService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;
import stubs.watch.StandInWatch;

/** Test helper: the watch service bound as the app binds it, and a stand-in watch in range. */
final class ConnectedWatch {
    private ConnectedWatch() {
    }

    /** A stand-in watch in range, the service bound; not connected yet. */
    static StandInWatch inRange() throws java.io.IOException {
        Application app = RuntimeEnvironment.getApplication();
        // what the app start does before any screen opens
        AppLanguage.getInstance().init(app);
        BackendServer.shared();
        NineSDK.init(app, false);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        StandInWatch watch = new StandInWatch("C1:22:33:44:55:99", "W5").attach();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WatchService.class),
                Robolectric.buildService(WatchService.class).create().get().onBind(null));
        WearManager.init(app);
        idle();
        return watch;
    }

    /** A stand-in watch, bound to this phone and connected. */
    static StandInWatch connected() throws java.io.IOException {
        return connect(inRange());
    }

    static StandInWatch connect(StandInWatch watch) {
        WearDevice device = new WearDevice();
        device.setAddress(watch.address);
        WearManager.wz().connect(device, true, false);
        waitFor(() -> WearManager.wz().isConnected());
        assertTrue(WearManager.wz().isConnected());
        return watch;
    }

    /** The watch service goes away as when its process dies, so the next test binds a fresh one. */
    static void release() {
        Application app = RuntimeEnvironment.getApplication();
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceDisconnected(new ComponentName(app, WatchService.class));
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
