/*
 * Drives HomeActivity's scan popup end to end inside Robolectric. pick opens the popup from the
 * toolbar of the fragment tagged f0 and clicks one item. started then drains the application's
 * started-activity queue until the expected screen appears. The QR path is joined by hand: the
 * intent home starts for a result is built into a real QRScanKitActivity, and that activity's
 * result is fed back to home with receiveResult, after which home is expected to open
 * AirWebViewActivity with the scanned address.
 */
package com.velrobex.watch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.velrobex.watch.common.basic.HBasicFragment;
import com.velrobex.watch.common.qrcode.QRScanKitActivity;
import com.velrobex.watch.smart.ui.scan.ScanDeviceActivity;
import com.velrobex.watch.ui.discover.AirWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stubs.AppHost;

/**
 * The scan menu of home's toolbar: a QR code scanned through the scan kit reaches home (a web
 * address opens in the app's web page), and the device item opens the device scan.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class ScanMenuTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the scan menu of home's toolbar and picks the item with this id. */
    private void pick(HomeActivity home, int item) {
        View page = home.getSupportFragmentManager().findFragmentByTag("f0").getView();
        page.findViewById(R.id.toolbar).findViewById(R.id.leftGroup).performClick();
        // The popup is reached through the shadow application's latest PopupWindow. Idling the
        // main looper afterwards runs whatever the click posted.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen started whose class is the one named, waiting for the router's own threads. */
    private Intent started(Class<?> screen) throws InterruptedException {
        // Polls up to 300 times, and only an empty queue sleeps 50 ms, so the wait lasts about 15
        // s at most. Intents for other screens are taken off the queue and skipped without
        // sleeping.
        for (int i = 0; i < 300; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && screen.getName().equals(next.getComponent().getClassName())) return next;
            if (next == null) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    @Test
    public void aScannedCodeReachesHomeAndTheDeviceItemOpensTheDeviceScan() throws Exception {
        Screens.logIn();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        pick(home, R.id.item_view1);
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(QRScanKitActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(HBasicFragment.QRCODE_REQUEST_CODE, scan.requestCode);
        // The code given to ScanKitActivity.showCode is the one the scanner screen is expected to
        // return, so it must be set before the scanner is built.
        ScanKitActivity.showCode("https://www.example.com/watch?id=7");
        QRScanKitActivity scanner = Robolectric.buildActivity(QRScanKitActivity.class, scan.intent).setup().get();
        // The scanner is expected to finish during setup with its result already set.
        assertTrue(scanner.isFinishing());
        shadowOf(home).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The url extra must equal the scanned text unchanged.
        assertEquals("https://www.example.com/watch?id=7", started(AirWebViewActivity.class).getStringExtra("url"));

        pick(home, R.id.item_view2);
        // started throws an AssertionError if ScanDeviceActivity never appears.
        started(ScanDeviceActivity.class);
    }
}
