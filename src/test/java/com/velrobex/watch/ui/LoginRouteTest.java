/*
 * Navigates to a routed path with nobody logged in and waits for the next started activity, which
 * must be LoginActivity.
 */
package com.velrobex.watch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.mine.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.AppHost;

/**
 * A routed path in FRouter's login list, taken while nobody is logged in, opens the login page:
 * the router's LoginInterceptor holds it back on ARouter's own threads and the navigation's
 * callback routes to the login path that LoginProvider set at the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class LoginRouteTest {

    @Test
    public void aPathThatNeedsLoginOpensLoginWhileLoggedOut() throws Exception {
        FRouter.build("/ui/StepDataActivity").navigation();

        // the interceptor runs on ARouter's executor, which posts the start to the main looper
        Application app = RuntimeEnvironment.getApplication();
        Intent next = null;
        // Sleeps in real time as well as idling, since the interceptor runs on another thread. It
        // allows up to 200 rounds of 50 ms, about 10 seconds, idling the main looper each round so
        // the posted start is run and recorded.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("nothing started", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
