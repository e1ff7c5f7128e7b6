/*
 * Posts two step readings for a new user and checks the first row of StepDataActivity's step list.
 * The readings are one minute apart and end at HealthScreensTest.now(), so they fall on one day
 * and are expected to be summed: 1200 + 300 shows as "1500 steps".
 */
package com.velrobex.watch.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelio.net.NineSDK;
import com.bralelio.net.model.health.HealthParams;
import com.bralelio.net.model.health.HealthValue;
import com.velrobex.watch.ui.step.StepDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The step history screen lists the days the backend holds, with their steps. */
@RunWith(RobolectricTestRunner.class)
public class StepHistoryTest {

    @Test
    public void theDayTabListsTodaysStepsFromTheBackend() throws Exception {
        Screens.logIn();
        long now = com.velrobex.watchapp.healthuikit.HealthScreensTest.now();
        HealthParams params = new HealthParams();
        // Posted with measure type 0 through Screens.call, so a failed upload fails the test
        // before the screen is opened.
        params.setMeasuretype(0);
        params.setList(Arrays.asList(new HealthValue(now - 60, 1200), new HealthValue(now, 300)));
        Screens.<String>call(cb -> NineSDK.health().postHealth(params, cb));

        StepDataActivity activity = Robolectric.buildActivity(StepDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StepDataActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.stepview).findViewById(R.id.listview);
        // Both an item in the adapter and a laid-out child are needed before getChildAt(0) can be
        // read.
        Screens.waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);

        TextView steps = list.getChildAt(0).findViewById(R.id.text3);
        assertEquals("1500 steps", steps.getText().toString());
    }
}
