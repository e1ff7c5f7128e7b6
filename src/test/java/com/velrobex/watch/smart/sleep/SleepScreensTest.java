/*
 * Checks two sleep screens. After a logged-in account posts two nights to the backend,
 * SleepDetailActivity must show the month's total and average and chart each night from bedtime to
 * waking. SleepSettingActivity, on a connected watch whose sleep setting is preset, must show the
 * stored bedtime and write the changed notice back to the watch when the screen is left. The
 * helpers wait on the main looper and turn callback requests into blocking calls.
 */
package com.velrobex.watch.smart.sleep;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.TextView;

import com.alvivik.wear.model.WearDevice;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.health.SleepItem;
import com.bralelio.net.model.user.LoginParams;
import com.bralelio.net.request.OnRequestCallBack;
import com.kyleduo.switchbutton.SwitchButton;
import com.velrobex.watch.common.language.AppLanguage;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.service.WatchService;
import com.velrobex.watchapp.aachart.AAChartCreator.AAChartView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubs.backend.BackendServer;
import stubs.watch.StandInWatch;

/**
 * The sleep month chart read from the backend (SleepDetailActivity) and the watch's sleep
 * schedule (SleepSettingActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class SleepScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // as the app's start does before any screen opens
        AppLanguage.getInstance().init(app);
    }

    /**
     * Polls for up to 10 s, moving the looper on by 100 ms per 20 ms of sleep, and fails the test
     * if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Returns once the request finishes either way; a failure isn't reported here, so a failed
     * step shows only in later assertions.
     */
    private static void call(Consumer<OnRequestCallBack<Object>> request) throws InterruptedException {
        boolean[] done = new boolean[1];
        request.accept(new OnRequestCallBack<Object>() {
            public void onSuccess(Object o) { done[0] = true; }
            public void onFailed(int code, Throwable e) { done[0] = true; }
        });
        waitFor(() -> done[0]);
    }

    /**
     * Builds a night that ends at 07:00 on wakeDay in the device's zone and starts startHourBefore
     * hours earlier; for example, 9 hours before 07:00 on the 1st is 22:00 the evening before. The
     * light and deep values are stored as given.
     */
    private static SleepItem night(LocalDate wakeDay, int startHourBefore, String light, String deep) {
        long end = wakeDay.atTime(7, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
        SleepItem item = new SleepItem();
        item.setSleeptype(1);
        item.setStarttime(end - startHourBefore * 3600L);
        item.setEndtime(end);
        item.setLightsleep(light);
        item.setDeepsleep(deep);
        return item;
    }

    @Test
    public void theMonthIsReadAndEachNightChartedFromBedtimeToWaking() throws Exception {
        BackendServer server = BackendServer.shared();
        NineSDK.init(app, true);
        String phone = "13900007101";
        call(cb -> NineSDK.login().getSmsVerCode(phone, (OnRequestCallBack) cb));
        LoginParams login = new LoginParams();
        login.setPhone(phone);
        login.setLogintype(0);
        // The code the backend issued is used to log in, so the nights posted next belong to this
        // account.
        login.setVcode(server.codeFor(phone));
        call(cb -> NineSDK.login().login(login, (OnRequestCallBack) cb));
        LocalDate first = YearMonth.now().atDay(1);
        // to bed at 22:00 the night before the 1st, and at 01:00 on the 2nd; both wake at 07:00
        call(cb -> NineSDK.health().postSleepDatas(Arrays.asList(night(first, 9, "6:00", "3:00"),
                night(first.plusDays(1), 6, "4:00", "2:00")), (OnRequestCallBack) cb));

        // The screen reads the current month's nights from the backend when it opens.
        SleepDetailActivity activity = Robolectric.buildActivity(SleepDetailActivity.class).setup().get();
        TextView month = activity.findViewById(R.id.month_time);
        // Waits until the month total holds real data, neither empty nor the no-data text.
        waitFor(() -> month.getText().length() > 0 && !month.getText().toString().equals(activity.getString(R.string.sleep_not_data)));
        AAChartView chart = activity.findViewById(R.id.aachartview);
        // The test calls onPageFinished itself so that the chart evaluates its drawing script,
        // which is read back below.
        shadowOf(chart).getWebViewClient().onPageFinished(chart, "");

        // The nights last 9 h and 6 h, which gives a 15h 00min total and a 07h 30min average over
        // two nights.
        assertEquals("15h 00min", month.getText().toString());
        assertEquals("07h 30min", ((TextView) activity.findViewById(R.id.avg_sleep_time)).getText().toString());
        String script = shadowOf(chart).getLastEvaluatedJavascript();
        // Each night is a pair of hours from bedtime to waking, counted from the midnight before
        // the evening: 22:00 is 22, 01:00 the next day is 24 + 1 = 25, and 07:00 is 24 + 7 = 31.
        assertTrue(script, script.contains("[[22,31],[25,31]]"));
        assertTrue(script, script.contains("01:00"));
    }

    @Test
    public void aNoticeChangedWithTheScheduleOffIsWrittenToTheWatchOnLeaving() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        StandInWatch watch = new StandInWatch("C1:22:33:44:55:99", "W5").attach();
        // The watch starts with this sleep setting; the screen must show its bytes 22 and 30 as
        // the bedtime 22:30, and the last byte starts at 0.
        watch.settings.put("0129", new byte[]{0, 22, 30, 7, 0, 0});
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WatchService.class),
                Robolectric.buildService(WatchService.class).create().get().onBind(null));
        WearManager.init(app);
        shadowOf(Looper.getMainLooper()).idle();
        WearDevice device = new WearDevice();
        device.setAddress(watch.address);
        WearManager.wz().connect(device, true, false);
        waitFor(() -> WearManager.wz().isConnected());

        SleepSettingActivity activity = Robolectric.buildActivity(SleepSettingActivity.class).setup().get();
        TextView night = activity.findViewById(R.id.night_setslp).findViewById(R.id.set_time);
        // The screen reads the setting from the watch, so the test waits for the bedtime to appear
        // before changing anything.
        waitFor(() -> "22:30".equals(night.getText().toString()));
        ((SwitchButton) activity.findViewById(R.id.open_notice)).performClick();
        // Leaving the screen is what writes the changed setting to the watch.
        activity.onBackPressed();
        waitFor(activity::isFinishing);

        // Only the last byte changes, from 0 to 1; the rest of the setting, including its leading
        // 0, stays as it was read.
        assertArrayEquals(new byte[]{0, 22, 30, 7, 0, 1}, watch.settings.get("0129"));
    }
}
