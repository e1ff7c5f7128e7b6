/*
 * Tests the two target screens against both the backend and the watch. Each test logs in, connects
 * a StandInWatch, taps the screen's controls and saves, then waits for the screen to finish and
 * reads the user info back from the backend. The @After hook releases the watch so the next test
 * can bind WatchService again. The bytes the watch stored under each key are compared with values
 * built from that user info.
 */
package com.velrobex.watch.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.UserInfo;
import com.velrobex.watch.widgets.view.OptionView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.watch.StandInWatch;

/** A target saved on the target screens reaches the backend and the watch. */
@RunWith(RobolectricTestRunner.class)
public class TargetsTest {

    @After
    public void releaseWatch() {
        Screens.releaseWatch();
    }

    private static UserInfo savedOnBackend(Activity screen) {
        // The screen is expected to finish after saving, so the backend is read only after that.
        Screens.waitFor(screen::isFinishing);
        return Screens.<UserInfo>call(cb -> NineSDK.login().getUserinfo(cb));
    }

    @Test
    public void aRaisedStepTargetIsSavedWithItsSwitches() throws Exception {
        int before = Screens.logIn().getSteptarget();
        StandInWatch watch = Screens.connectWatch("C1:22:33:44:55:81");
        StepTargetActivity screen = Robolectric.buildActivity(StepTargetActivity.class).setup().get();

        screen.findViewById(R.id.add_icon).performClick();
        ((OptionView) screen.findViewById(R.id.step_stting2)).getSwitchButton().performClick();
        screen.findViewById(R.id.save_setting).performClick();

        // One tap on add_icon is expected to raise the target by 500.
        int after = before + 500;
        assertEquals(after, savedOnBackend(screen).getSteptarget());
        // steps, little-endian in 4 bytes, then ring, vibrate and notice
        assertArrayEquals(new byte[]{(byte) after, (byte) (after >> 8), 0, 0, 0, 1, 0}, watch.settings.get("012B"));
    }

    @Test
    public void theDailyTargetsGoToTheWatchInEightBytes() throws Exception {
        UserInfo info = Screens.logIn();
        StandInWatch watch = Screens.connectWatch("C1:22:33:44:55:82");
        DataTargetActivity screen = Robolectric.buildActivity(DataTargetActivity.class).setup().get();

        ((OptionView) screen.findViewById(R.id.g_set_ring)).getSwitchButton().performClick();
        screen.findViewById(R.id.g_save_setting).performClick();

        assertTrue(savedOnBackend(screen) != null);
        // Calories go in two little-endian bytes, then one byte each for distance, stand times and
        // time target. The casts keep only the low eight bits of each value, so 300 calories gives
        // 0x2C, 0x01.
        int cal = (int) info.getConsumetarget();
        assertArrayEquals(new byte[]{(byte) cal, (byte) (cal >> 8), (byte) info.getDistancetarget(),
                (byte) info.getStandtimes(), (byte) info.getTimetarget(), 1, 0, 0}, watch.settings.get("012C"));
    }
}
