/*
 * Tests the update flow from the version check to the installer. The first test asks
 * AppUptateManager for the latest version, opens UpdateActivity with it as the "version" extra,
 * and waits for the activity the screen starts, which is expected to carry the APK MIME type. The
 * second test opens the screen twice with a download address whose server never answers, so back
 * is pressed while the download is still running.
 */
package com.velrobex.watch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bralelio.net.model.uptate.APPVersion;
import com.velrobex.watch.ui.mine.AppUptateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

/** A newer app version is found, downloaded and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * setup() runs create, start and resume, so whatever the screen does on opening has already
     * run when the controller is returned.
     */
    private static ActivityController<UpdateActivity> updateScreen(APPVersion version) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class).putExtra("version", version);
        return Robolectric.buildActivity(UpdateActivity.class, intent).setup();
    }

    @Test
    public void theNewVersionIsDownloadedAndInstalled() throws Exception {
        Screens.start();
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<APPVersion> found = new AtomicReference<>();
        new AppUptateManager(app).onCheckVersion(new AppUptateManager.OnCheckVersionListener() {
            @Override
            public void onCheckSuccess(APPVersion version, boolean hasNewVersion) {
                // Versions that are not newer are ignored, so the wait below times out if the
                // backend reports no newer version.
                if (hasNewVersion) found.set(version);
            }
        });
        Screens.waitFor(() -> found.get() != null);

        UpdateActivity screen = updateScreen(found.get()).get();
        // peek leaves the intent queued, so getNextStartedActivity can take it next.
        Screens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void onlyAMandatoryUpdateKeepsTheUserOnTheScreen() throws Exception {
        Screens.start();
        APPVersion version = new APPVersion();
        // a server that never answers keeps the download going while back is pressed
        ServerSocket silent = new ServerSocket(0);
        version.setDownurl("http://127.0.0.1:" + silent.getLocalPort() + "/app.apk");

        // The flag is a double: 0.0 marks the update optional, 1.0 mandatory.
        version.setIsmandatoryupgrade(0.0);
        UpdateActivity optional = updateScreen(version).get();
        optional.onBackPressed();
        // The same APPVersion object is changed and passed again for the second screen.
        version.setIsmandatoryupgrade(1.0);
        UpdateActivity mandatory = updateScreen(version).get();
        mandatory.onBackPressed();

        assertTrue(optional.isFinishing());
        assertFalse(mandatory.isFinishing());
        silent.close();
    }
}
