/*
 * Logs in and posts five health values for the current moment through NineSDK, then opens home and
 * reads its five figures. By the assertions, the measure types map as 0 steps, 1 km, 2 kcal, 3
 * stands and 4 active minutes. Steps are shown with a thousands separator and kcal with two
 * decimals, so 150.5 reads 150.50.
 */
package com.velrobex.watch.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.bralelio.net.NineSDK;
import com.bralelio.net.model.health.HealthParams;
import com.bralelio.net.model.health.HealthValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import stubs.AppHost;

/** The home tab of the started app shows today's steps, kcal, km, stands and active minutes the backend holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class HomeTabTest {

    /**
     * Sends one value stamped with the current time in seconds, so it falls on today; Screens.call
     * waits for the callback.
     */
    private static void post(int type, float value) {
        HealthParams params = new HealthParams();
        params.setMeasuretype(type);
        params.setList(Collections.singletonList(new HealthValue(System.currentTimeMillis() / 1000, value)));
        Screens.<String>call(cb -> NineSDK.health().postHealth(params, cb));
    }

    @Test
    public void theHomeTabShowsTodaysValuesFromTheBackend() throws Exception {
        Screens.logIn();
        post(0, 4321);
        post(1, 3.25f);
        post(2, 150.5f);
        post(3, 7);
        post(4, 42);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView steps = home.findViewById(R.id.step_tv);
        // Steps are awaited because home loads from the backend asynchronously. The other fields
        // are read at once and must be filled by then.
        Screens.waitFor(() -> "4,321".equals(steps.getText().toString()));

        assertEquals("150.50", ((TextView) home.findViewById(R.id.kcal_tv)).getText().toString());
        assertEquals("3.25", ((TextView) home.findViewById(R.id.km_tv)).getText().toString());
        assertEquals("7", ((TextView) home.findViewById(R.id.times_tv)).getText().toString());
        assertEquals("42", ((TextView) home.findViewById(R.id.minute_tv)).getText().toString());
    }
}
