/*
 * Shared helpers for the health tests, plus three screen checks of their own. Each test logs in a
 * new user, posts measurements with post, opens a screen with start, and polls with waitFor until
 * texts finds the expected figure. call turns the SDK's callback requests into blocking calls by
 * running the main looper until a callback lands, so helpers and tests all run on the test thread
 * with the looper idled from there. texts, shows, call and waitFor are also used by the sleep,
 * water and rules tests.
 */
package com.velrobex.watchapp.healthuikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralelio.net.NineSDK;
import com.bralelio.net.model.health.HealthParams;
import com.bralelio.net.model.health.HealthValue;
import com.bralelio.net.model.user.LoginParams;
import com.bralelio.net.model.user.TokenBean;
import com.bralelio.net.model.user.UserInfo;
import com.bralelio.net.request.OnRequestCallBack;
import com.velrobex.watch.common.language.AppLanguage;
import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watchapp.healthuikit.data.DataChartActivity;
import com.velrobex.watchapp.healthuikit.data.HeartDataActivity;
import com.velrobex.watchapp.healthuikit.data.OxyDataActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubs.backend.BackendServer;

/**
 * The health screens against the stand-in backend, each with data a run put there: activity,
 * heart-rate and SpO2 history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class HealthScreensTest {

    @Before
    public void logIn() throws Exception {
        // A new user for each test keeps data posted by other tests off these screens.
        logInNewUser();
    }

    /** Logs a new user in through NineSDK, as the login screen does, and reads the user info. */
    public static void logInNewUser() throws Exception {
        BackendServer server = BackendServer.shared();
        // what the app's start does before any screen
        AppLanguage.getInstance().init(RuntimeEnvironment.getApplication());
        UnitSetting.initUnit(RuntimeEnvironment.getApplication());
        NineSDK.init(RuntimeEnvironment.getApplication(), true);
        // "13" plus the last nine digits of nanoTime, zero-padded; for example, nanoTime
        // 12345678901234 gives "13678901234", so each run very likely gets an unused number.
        String phone = "13" + String.format("%09d", System.nanoTime() % 1000000000L);
        // The order matters: the SMS code is requested first, the server's code for the phone then
        // goes into the login params, login gives the token, and getUserinfo loads the user the
        // screens read.
        HealthScreensTest.<String>call(cb -> NineSDK.login().getSmsVerCode(phone, cb));
        LoginParams params = new LoginParams();
        params.setPhone(phone);
        params.setLogintype(0);
        params.setVcode(server.codeFor(phone));
        HealthScreensTest.<TokenBean>call(cb -> NineSDK.login().login(params, cb));
        HealthScreensTest.<UserInfo>call(cb -> NineSDK.login().getUserinfo(cb));
    }

    /** Runs the main looper until the request answers; its data. */
    public static <T> T call(Consumer<OnRequestCallBack<T>> request) {
        // result[1] is the marker: true on success, the Throwable on failure and null while
        // waiting; result[0] holds the data, which may itself be null.
        Object[] result = new Object[2];
        request.accept(new OnRequestCallBack<T>() {
            @Override
            public void onSuccess(T t) {
                result[0] = t;
                result[1] = true;
            }

            @Override
            public void onFailed(int code, Throwable e) {
                result[1] = e;
            }
        });
        waitFor(() -> result[1] != null);
        // A failed request fails here, with its Throwable shown as the actual value.
        assertEquals(true, result[1]);
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }

    public static void waitFor(BooleanSupplier done) {
        // Up to 20 s of wall time, each round moving the main looper on by 50 ms of its clock; it
        // returns at once if done already holds, and the final assert reports a timeout.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    public static void post(int type, long time, float... values) {
        HealthParams params = new HealthParams();
        params.setMeasuretype(type);
        List<HealthValue> list = new ArrayList<>();
        // Each later value is stamped 60 s before the one ahead of it: post(2, t, 120, 30) posts
        // 120 at t and 30 at t - 60.
        for (int i = 0; i < values.length; i++) list.add(new HealthValue(time - 60L * i, values[i]));
        params.setList(list);
        HealthScreensTest.<String>call(cb -> NineSDK.health().postHealth(params, cb));
    }

    /** Now, or two minutes into today when today is younger, so that now - 60 s is still today. */
    public static long now() {
        long dayStart = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        // At 00:01 local time, for example, this returns 00:02, so a second sample at now - 60
        // falls at 00:01, still today.
        return Math.max(System.currentTimeMillis() / 1000, dayStart + 120);
    }

    /** The texts the screen shows, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Only shown TextViews count; the walk is depth first, so a view's own text comes before
        // its children's, in child order.
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    public static boolean shows(Activity a, String text) {
        return texts(a.getWindow().getDecorView()).contains(text);
    }

    public static <A extends Activity> A start(Class<A> type, Intent intent) {
        // The intent is pointed at type whatever it held before, and the activity is taken through
        // setup before it is returned.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    @Test
    public void activityHistoryShowsTheDaysKcal() {
        // Type 2 values 120 and 30 add up to the 150.0 kcal the screen must show for the day.
        post(2, now(), 120, 30);

        Activity a = start(DataChartActivity.class, new Intent().putExtra(DataChartActivity.TYPE, 2));

        waitFor(() -> shows(a, "150.0 kcal"));
    }

    @Test
    public void heartRateHistoryShowsTheDaysHighestAndLowest() {
        // The two readings must both appear, as the day's highest and lowest.
        post(5, now(), 72, 90);

        Activity a = start(HeartDataActivity.class, new Intent());

        waitFor(() -> shows(a, "90 bpm") && shows(a, "72 bpm"));
    }

    @Test
    public void spo2HistoryShowsTheDaysAverage() {
        // 97 and 99 average 98, shown as a percentage.
        post(6, now(), 97, 99);

        Activity a = start(OxyDataActivity.class, new Intent());

        waitFor(() -> shows(a, "98%"));
    }
}
