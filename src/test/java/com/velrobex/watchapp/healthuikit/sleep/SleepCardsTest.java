/*
 * Logs in, posts one sleep record for the night ending at 07:00 today, fetches it back as day,
 * week and month data, and hands each to its card view. The three cards sit in one layout set as
 * the activity's content so that they count as shown, because texts skips views that are not. Each
 * card must list the eight hours as "8h00min".
 */
package com.velrobex.watchapp.healthuikit.sleep;

import static com.velrobex.watchapp.healthuikit.HealthScreensTest.call;
import static com.velrobex.watchapp.healthuikit.HealthScreensTest.texts;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bralelio.net.NineSDK;
import com.bralelio.net.model.health.SleepItem;
import com.bralelio.net.model.health.SleepState;
import com.bralelio.net.model.health.sleep.day.SleepDayData;
import com.bralelio.net.model.health.sleep.month.SleepMonthData;
import com.bralelio.net.model.health.sleep.week.SleepWeekData;
import com.velrobex.watchapp.healthuikit.HealthScreensTest;
import com.velrobex.watchapp.healthuikit.sleep.day.SleepDayValView;
import com.velrobex.watchapp.healthuikit.sleep.month.SleepMonthView;
import com.velrobex.watchapp.healthuikit.sleep.week.SleepWeekView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

/**
 * A night the watch sent, on the sleep cards of its day, week and month (their host pages are
 * the app's sleep screen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class SleepCardsTest {

    @Test
    public void aNightShowsOnTheDayWeekAndMonthCards() throws Exception {
        HealthScreensTest.logInNewUser();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 7);
        c.set(Calendar.MINUTE, 0);
        // end is 07:00 today, keeping the current seconds and milliseconds, and start is eight
        // hours earlier, at 23:00 the day before.
        long end = c.getTimeInMillis() / 1000, start = end - 8 * 3600;
        SleepItem night = new SleepItem();
        night.setSleeptype(1);
        night.setStarttime(start);
        night.setEndtime(end);
        // light 2 h, deep 3 h, REM 2.5 h, awake 30 min
        night.setList(Arrays.asList(new SleepState(start, 1), new SleepState(start + 7200, 2),
                new SleepState(start + 18000, 12), new SleepState(end - 1800, 3)));
        // The four spans add up to 28 800 s, the eight hours between start and end that every card
        // must show as 8h00min.
        HealthScreensTest.<String>call(cb -> NineSDK.health().postSleepDatas(Collections.singletonList(night), cb));
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        SleepDayValView day = new SleepDayValView(a);
        // The day is fetched by the night's end, which falls today.
        day.setDaySleepData(HealthScreensTest.<SleepDayData>call(cb -> NineSDK.health().getDaySleep(end, cb)));
        SleepWeekView week = new SleepWeekView(a);
        week.setSleepWeekData(HealthScreensTest.<SleepWeekData>call(cb -> NineSDK.health().getWeekSleep(1, cb)));
        SleepMonthView month = new SleepMonthView(a);
        month.setSleepMonthData(HealthScreensTest.<SleepMonthData>call(cb -> NineSDK.health().getMonthSleep(1, cb)));
        LinearLayout cards = new LinearLayout(a);
        cards.addView(day);
        cards.addView(week);
        cards.addView(month);
        // Setting the content makes the cards shown; without it texts would skip every TextView in
        // them and all three asserts would fail.
        a.setContentView(cards);

        assertTrue(texts(day).contains("8h00min"));
        assertTrue(texts(week).contains("8h00min"));
        assertTrue(texts(month).contains("8h00min"));
    }
}
