/*
 * Robolectric tests of the sleep screen. The first posts one night through NineSDK and checks that
 * each of the three ViewPager2 tabs shows its 8h00min total. On the day tab it also checks the
 * chart script for the light phase's bar range. The second opens the screen with no session, picks
 * today in the calendar, and destroys the screen before the failing request answers. It then
 * checks that no uncaught exception reached the test thread. Screens supplies login, start-up,
 * callback calls and polling.
 */
package com.velrobex.watch.ui;

import static com.velrobex.watchapp.healthuikit.HealthScreensTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.bralelio.net.NineSDK;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.model.health.sleep.day.SleepDayData;
import com.bralelio.net.model.health.SleepItem;
import com.bralelio.net.model.health.SleepState;
import com.velrobex.watch.ui.sleep.SleepDataActivity;
import com.velrobex.watchapp.aachart.AAChartCreator.AAChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The sleep screen the home card opens (/ui/SleepDataActivity) shows last night on its day, week and month tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class SleepHistoryTest {

    @Test
    public void lastNightShowsOnTheDayWeekAndMonthTabs() throws Exception {
        Screens.logIn();
        // end is 07:00 today in the system zone, and start is eight hours earlier, 23:00 the day
        // before.
        long end = LocalDate.now().atTime(7, 0).atZone(ZoneId.systemDefault()).toEpochSecond(), start = end - 8 * 3600;
        SleepItem night = new SleepItem();
        night.setSleeptype(1);
        night.setStarttime(start);
        night.setEndtime(end);
        // light 5 h, deep 3 h
        night.setList(Arrays.asList(new SleepState(start, 1), new SleepState(start + 5 * 3600, 2)));
        // Posts the night to the backend, so the screen reads it back the same way it reads real
        // data.
        Screens.<String>call(cb -> NineSDK.health().postSleepDatas(Collections.singletonList(night), cb));

        SleepDataActivity a = Robolectric.buildActivity(SleepDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SleepDataActivity.class)).setup().get();
        ViewPager2 tabs = a.findViewById(R.id.viewpager);
        // Tabs 0, 1 and 2 are visited in turn. Each page is found by ViewPager2's tag f0, f1 or
        // f2.
        for (int tab = 0; tab < 3; tab++) {
            // Passing false switches pages without smooth scrolling, so the target page is created
            // at once.
            tabs.setCurrentItem(tab, false);
            String tag = "f" + tab; // as ViewPager2 tags its pages
            // Polls until the tab's page has a view showing 8h00min, the 5 h of light plus 3 h of
            // deep sleep.
            Screens.waitFor(() -> {
                Fragment page = a.getSupportFragmentManager().findFragmentByTag(tag);
                return page != null && page.getView() != null && texts(page.getView()).contains("8h00min");
            });
            if (tab == 0) { // the day's bars go on past midnight: light from 23:00 to 04:00 is 23 to 28
                AAChartView chart = a.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.aachartview);
                // Robolectric loads no pages, so onPageFinished is called by hand to make the
                // chart run its script. The last script is then inspected.
                shadowOf(chart).getWebViewClient().onPageFinished(chart, "");
                String script = shadowOf(chart).getLastEvaluatedJavascript();
                // 23:00 is plotted as 23. The light phase ends at 04:00 the next day, which is 24
                // + 4 = 28, so the bar reads [23.0,28.0]. The script is used as the failure
                // message.
                assertTrue(script, script.contains("[23.0,28.0]"));
            }
        }
    }

    @Test
    public void aDayLeftBeforeItsRequestFailsIsClosedQuietly() throws Exception {
        Screens.start();
        NineSDK.api().clearSession(); // no one logged in: the day's request fails
        List<Throwable> crashes = new ArrayList<>();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        ActivityController<SleepDataActivity> page = Robolectric.buildActivity(SleepDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SleepDataActivity.class)).setup();
        // Waits for the day tab's page to exist before going further.
        Screens.waitFor(() -> page.get().getSupportFragmentManager().findFragmentByTag("f0") != null);
        // Advances the main looper by one second so that pending start-up tasks run before the
        // calendar click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // a day picked in the calendar, and the screen left before its answer
        LocalDate today = LocalDate.now();
        // Calendar days are tagged year-month-day with month and day unpadded.
        page.get().findViewById(R.id.sleep_calendar).findViewWithTag(today.getYear() + "-" + today.getMonthValue() + "-"
                + today.getDayOfMonth()).performClick();
        // The screen is destroyed while the day's request is still outstanding.
        page.pause().stop().destroy();
        AtomicBoolean failed = new AtomicBoolean();
        // The destroyed screen can't be watched, so a direct day request with no session supplies
        // a point at which a failing reply has come back.
        NineSDK.health().getDaySleep(0, new OnRequestCallBack<SleepDayData>() {
            public void onSuccess(SleepDayData res) { }
            public void onFailed(int code, Throwable e) { failed.set(true); }
        });
        Screens.waitFor(failed::get);
        // Waits another 500 ms of wall time so a late callback to the destroyed screen has run
        // before exceptions are checked.
        long settle = System.currentTimeMillis() + 500;
        Screens.waitFor(() -> System.currentTimeMillis() > settle);
        // Restores the default handler so later tests on this thread are not affected.
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertEquals(new ArrayList<>(), crashes);
    }
}
