/*
 * Follows the first launch. The launcher's consent box is ticked and agreed, and the next started
 * activity must be HomeActivity. Home is then built from that intent and must have a five-button
 * bottom bar. nextStarted advances the main looper in 50 ms steps until a start is recorded or 15
 * seconds of wall time pass. The last call expects nothing more to start, so that wait always runs
 * its full 15 seconds.
 */
package com.velrobex.watch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.velrobex.watch.widgets.toolbar.BottomToolBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubs.AppHost;

/**
 * The app's start as a person meets it: FunApplication boots, the launcher asks for consent and
 * then opens home with its tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class AppStartTest {

    /**
     * Returns null on timeout. Idling 50 ms of looper time on each pass lets delayed posts run, so
     * a start scheduled after a delay is still seen.
     */
    private static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 15000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void theLauncherAsksForConsentThenOpensHomeWithItsTabs() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        launcher.findViewById(R.id.check_cb).performClick();
        launcher.findViewById(R.id.agree_btn).performClick();

        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        BottomToolBar bar = screen.findViewById(R.id.home_bottom_bar);
        assertEquals(5, bar.getChildCount());
        // nobody is logged in: home's requests are refused (401), with no sign-in-expired dialog
        Intent next = nextStarted();
        // When something did start, the assertion's message is that activity's class name, showing
        // which screen opened.
        assertNull(next == null ? null : next.getComponent().getClassName(), next);
    }
}
