/*
 * Robolectric tests of the weight screens, run in US English so that month headers and numbers
 * have a fixed format. Before each test a new user is logged in through HealthScreensTest. The
 * first test records one weight on the ruler and waits for the values derived from it to show. The
 * second posts readings in three months, fetches the weight home body and gives it to the history
 * screen, scrolls to page in older months, and then opens the day screen for today.
 */
package com.velrobex.watchapp.healthuikit.weight;

import static com.velrobex.watchapp.healthuikit.HealthScreensTest.call;
import static com.velrobex.watchapp.healthuikit.HealthScreensTest.now;
import static com.velrobex.watchapp.healthuikit.HealthScreensTest.post;
import static com.velrobex.watchapp.healthuikit.HealthScreensTest.shows;
import static com.velrobex.watchapp.healthuikit.HealthScreensTest.start;
import static com.velrobex.watchapp.healthuikit.HealthScreensTest.texts;
import static com.velrobex.watchapp.healthuikit.HealthScreensTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelio.net.NineSDK;
import com.bralelio.net.model.weigth.WeightBody;
import com.bralelio.net.model.weigth.WeightItem;
import com.velrobex.watchapp.healthuikit.HealthScreensTest;
import com.velrobex.watchapp.healthuikit.R;
import com.velrobex.watchapp.healthuikit.wigets.weight.WeightRulerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Weight: a reading recorded with its BMI, basal metabolism and heart zones; history by month and by day. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class WeightScreensTest {

    @Before
    public void logIn() throws Exception {
        // This runs before every test, so each test starts from the login that logInNewUser
        // performs and not from the state an earlier test left behind.
        HealthScreensTest.logInNewUser();
    }

    @Test
    public void aRecordedWeightShowsItsBmiBasalMetabolismAndHeartZones() {
        WeightActivity a = start(WeightActivity.class, new Intent());
        WeightRulerView ruler = a.findViewById(R.id.rulerview);

        // A trace of the BMI value: 69.2 / (1.70 × 1.70) = 69.2 / 2.89 ≈ 23.94, which is shown to
        // one decimal as 23.9.
        ruler.setValue(69.2f); // 170 cm: BMI 23.9
        a.findViewById(R.id.record_btn).performClick();

        // The record is handled asynchronously, so waitFor polls until all four texts are on
        // screen together, not just the first one to arrive.
        waitFor(() -> shows(a, "23.9") && shows(a, "Normal") && shows(a, "1760") && shows(a, "114-152"));
    }

    @Test
    public void historyGroupsTheMonthsAndADayListsItsReadings() {
        Calendar lastMonth = Calendar.getInstance();
        // Setting the 1st of this month and then stepping back one day lands on the last day of
        // the previous month, whatever its length, so the reading always falls in last month.
        lastMonth.set(Calendar.DAY_OF_MONTH, 1);
        lastMonth.add(Calendar.DAY_OF_MONTH, -1);
        // getTimeInMillis() / 1000 turns the time into whole seconds.
        post(9, lastMonth.getTimeInMillis() / 1000, 150);
        // The clone keeps lastMonth unchanged for the header check below. Calendar.add on MONTH
        // clamps the day, so a 31st moved into a 30-day month becomes the 30th and stays in that
        // month.
        Calendar threeBack = (Calendar) lastMonth.clone();
        threeBack.add(Calendar.MONTH, -2); // the month between them has no reading
        post(9, threeBack.getTimeInMillis() / 1000, 160);
        post(9, now(), 140, 138.4f);
        // The home body is fetched here so that the history screen starts from the same data the
        // app would pass it through the WEIGHT_BODY extra.
        WeightBody body = HealthScreensTest.<WeightBody>call(cb -> NineSDK.health().getWeightHome(cb));

        Activity history = start(WeightHistoryActivity.class, new Intent().putExtra(WeightHistoryActivity.WEIGHT_BODY, body));

        // The pattern and locale must match the history list's month headers exactly, because the
        // rows are compared as plain strings.
        SimpleDateFormat month = new SimpleDateFormat("MMM,yyyy", Locale.US);
        String thisHeader = month.format(new Date()), lastHeader = month.format(lastMonth.getTime());
        waitFor(() -> shows(history, thisHeader));
        RecyclerView list = history.findViewById(R.id.wghtlistView);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1); // to the end: the month before loads
        waitFor(() -> shows(history, lastHeader));
        List<String> rows = texts(history.getWindow().getDecorView());
        // Each header must appear exactly once, so appending an older page must not repeat the
        // header of a month that is already shown.
        assertEquals(1, Collections.frequency(rows, thisHeader));
        assertEquals(1, Collections.frequency(rows, lastHeader));
        // There must be exactly one text between this month's header and its reading, so the
        // reading sits under its own header rather than under the header of another month.
        assertEquals(rows.indexOf(thisHeader) + 2, rows.indexOf("70.0Kg")); // the header heads its month
        String oldHeader = month.format(threeBack.getTime());
        // After the last month has loaded, scrolling to the end again skips the month with no
        // reading and pages in the month three back.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1); // past the empty month
        waitFor(() -> shows(history, oldHeader));
        rows = texts(history.getWindow().getDecorView());
        assertEquals(1, Collections.frequency(rows, oldHeader));
        assertEquals(1, Collections.frequency(rows, "80.0Kg"));

        // Only the measure date is set on this item, and it is set to now, so the day screen lists
        // today's readings.
        WeightItem item = new WeightItem();
        item.setMeasuredate(now());
        Activity day = start(WeightDayActivity.class, new Intent().putExtra(WeightDayActivity.ITEM_DATA, item));
        waitFor(() -> shows(day, "70.0Kg") && shows(day, "69.2Kg"));
    }
}
