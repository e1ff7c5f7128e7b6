/*
 * Drives the home screen to its second bottom-bar tab with both location permissions granted, the
 * network provider on and MapClient.provacy set, and finds the WeatherPage child fragment of the
 * discover fragment. It then feeds the shadow LocationManager London locations until the
 * temperature view shows the backend's value, and checks the state text, the day list and the
 * index tabs. Last, it clicks the air row and follows the started Intent into AirWebViewActivity
 * to check that the URL its WebView loads carries the same coordinates. All location setup happens
 * before HomeActivity is built.
 */
package com.velrobex.watch.ui;

import static org.junit.Assert.assertEquals;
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
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velrobex.watch.map.weather.MapClient;
import com.velrobex.watch.ui.discover.AirWebViewActivity;
import com.velrobex.watch.ui.discover.WeatherPage;
import com.velrobex.watch.widgets.tabLayout.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.AppHost;

/**
 * On the discover tab the weather page locates the phone and shows the backend's weather
 * there (now, the days, the life indices); the air row opens the air map page for that place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class WeatherPageTest {

    @Test
    public void theWeatherPageShowsTheWeatherWhereThePhoneIsAndOpensTheAirMap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the application shadow before any activity exists, so any permission check
        // the page makes finds them already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        MapClient.provacy(app, true); // as the launcher's consent records it

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.home_bottom_bar)).getChildAt(1).performClick();
        // Idling runs the tab switch and its fragment transactions; without it the discover
        // fragment's children may not be attached yet.
        shadowOf(Looper.getMainLooper()).idle();
        // The loop keeps the view of the last WeatherPage among the children; page stays null when
        // there is none, and the test then fails at the first findViewById.
        Fragment discover = home.getSupportFragmentManager().findFragmentByTag("f1");
        View page = null;
        for (Fragment child : discover.getChildFragmentManager().getFragments()) {
            if (child instanceof WeatherPage) page = child.getView();
        }

        // the phone is in London (stubs/backend/weather.json: 8 degrees and rain, two days, the sport index)
        Location london = new Location(LocationManager.NETWORK_PROVIDER);
        london.setLatitude(51.5074);
        london.setLongitude(-0.1278);
        TextView temp = page.findViewById(R.id.temp_view);
        // Polls for up to 15 s of wall time. Each round re-stamps the location with the current
        // elapsed-realtime clock so it reads as fresh, delivers it, sleeps 50 ms for the reply and
        // idles the main looper to run its callbacks; the loop ends once the view reads "8".
        long end = System.currentTimeMillis() + 15000;
        while (!"8".equals(temp.getText().toString()) && System.currentTimeMillis() < end) {
            london.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(london);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Asserted after the loop, so a timeout shows up as a text mismatch rather than a hang.
        assertEquals("8", temp.getText().toString());
        assertEquals("Rain", ((TextView) page.findViewById(R.id.weather_state)).getText().toString());
        RecyclerView days = page.findViewById(R.id.daylistview).findViewById(R.id.listview);
        // Two items, one for each day in the backend's data.
        assertEquals(2, days.getAdapter().getItemCount());
        View indices = page.findViewById(R.id.liviView);
        assertEquals(1, ((TabLayout) indices.findViewById(R.id.tabLayout)).getTabCount());
        assertEquals("Sport", ((TextView) indices.findViewById(R.id.desc_view)).getText().toString());

        page.findViewById(R.id.air_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow application records started Intents instead of launching them; the Intent is
        // then built into a real activity so that its onCreate reads the extras the page put
        // there.
        Intent air = shadowOf(app).getNextStartedActivity();
        assertEquals(AirWebViewActivity.class.getName(), air.getComponent().getClassName());
        AirWebViewActivity map = Robolectric.buildActivity(AirWebViewActivity.class, air).setup().get();
        WebView web = map.findViewById(R.id.web_view);
        // The expected URL repeats the latitude and longitude given to the location unchanged, so
        // the coordinates must pass from page to map without rounding.
        assertEquals("https://map.qweather.com/index.html?lat=51.5074&lon=-0.1278&level=22&layer=air",
                shadowOf(web).getLastLoadedUrl());
    }
}
