package com.velrobex.watch.smart.ui;

import static com.velrobex.watch.smart.ui.ConnectedWatch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrobex.watch.map.weather.MapClient;
import com.velrobex.watch.ui.HomeActivity;
import com.velrobex.watch.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubs.AppHost;
import stubs.watch.StandInWatch;

/** The watch as home's tabs show it and feed it: its battery on the device tab, the weather from the discover tab. */
@RunWith(RobolectricTestRunner.class)
// instrumented, so the watch service's clock is Robolectric's and idleFor moves it on
@Config(application = AppHost.class, instrumentedPackages = "com.velrobex.watch.smart.service")
public class WatchOnHomeTabsTest {

    /**
     * Set by homeOnTab and destroyed after each test.
     */
    private ActivityController<HomeActivity> home;

    @After
    public void tearDown() {
        // the device tab's network receiver is the SDK's one for the whole process
        if (home != null) {
            home.destroy();
        }
        ConnectedWatch.release();
    }

    /** A user logged in (the app lets the watch go on logout) and the watch in range connected. */
    private static StandInWatch connectedWatch() throws Exception {
        ConnectedWatch.logIn();
        // The Bluetooth permissions are granted before the connect.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        ConnectedWatch.idle();
        return ConnectedWatch.connect(AppHost.watch);
    }

    private HomeActivity homeOnTab(int tab) {
        // Builds and resumes home, then taps the bottom-bar tab at the given index.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        ((ViewGroup) home.get().findViewById(R.id.home_bottom_bar)).getChildAt(tab).performClick();
        // Lets the tab load before the caller reads from it.
        ConnectedWatch.idle();
        return home.get();
    }

    @Test
    public void theDeviceTabShowsTheWatchBatteryAndTheNextMinutesReading() throws Exception {
        StandInWatch watch = connectedWatch();
        HomeActivity screen = homeOnTab(2);
        // The fragment tagged f2 is the device tab's page.
        View page = screen.getSupportFragmentManager().findFragmentByTag("f2").getView();
        String format = screen.getString(com.velrobex.watch.smart.R.string.head_curr_batty);
        TextView battery = page.findViewById(com.velrobex.watch.smart.R.id.batty_tv);
        assertEquals(String.format(format, "80%"), battery.getText().toString());

        // The new level shows only once the app reads the watch again.
        watch.battery = 35;
        // the system's time tick, once a minute
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // The tick is broadcast by hand after the clock has moved a minute, so the tab reads the
        // battery again.
        screen.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        waitFor(() -> String.format(format, "35%").equals(battery.getText().toString()));
        assertEquals(String.format(format, "35%"), battery.getText().toString());
    }

    @Test
    public void theWeatherFetchedWhereThePhoneIsGoesToTheWatch() throws Exception {
        StandInWatch watch = connectedWatch();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        MapClient.provacy(app, true); // as the launcher's consent records it
        // Opening the discover tab starts the location lookup.
        homeOnTab(1);

        // the phone is in London (stubs/backend/weather.json: 8 degrees and rain, two days)
        Location london = new Location(LocationManager.NETWORK_PROVIDER);
        london.setLatitude(51.5074);
        london.setLongitude(-0.1278);
        // A 15-second limit in real time: each pass sends a fresh fix, sleeps 50 ms and runs the
        // main looper, until the weather arrives.
        long end = System.currentTimeMillis() + 15000;
        while (weatherOn(watch) == null && System.currentTimeMillis() < end) {
            london.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(london);
            Thread.sleep(50);
            ConnectedWatch.idle();
        }
        // Null here means no weather reached the watch in time.
        byte[] sent = weatherOn(watch);
        assertNotNull(sent);
        JsonObject weather = JsonParser.parseString(new String(sent, StandardCharsets.UTF_8)).getAsJsonObject();
        // Taken from the stub backend's weather: 8 degrees now, two days, and rain today with a
        // high of 10.
        assertEquals(8, weather.getAsJsonObject("now").get("temp").getAsInt());
        assertEquals(2, weather.getAsJsonArray("daily").size());
        JsonObject today = weather.getAsJsonArray("daily").get(0).getAsJsonObject();
        assertEquals("Rain", today.get("textDay").getAsString());
        assertEquals(10, today.get("tempMax").getAsInt());
        // where the phone is, in 10^-7 degrees (cut, not rounded)
        assertEquals(515074000, weather.getAsJsonObject("address").get("lat").getAsLong(), 1);
    }

    /** The weather the app wrote to the watch (WEATHER 02 20), or null. */
    private static byte[] weatherOn(StandInWatch watch) {
        // Read under the settings map's own lock.
        synchronized (watch.settings) {
            return watch.settings.get("0220");
        }
    }
}
