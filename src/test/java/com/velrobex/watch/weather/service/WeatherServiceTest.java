/*
 * Builds WeatherService directly, registers a listener that appends each callback's data to a
 * thread-safe list, and checks that one location yields one address, one weather and one indices
 * list. It then moves the Robolectric clock on and sends time ticks. After 10 minutes a tick and a
 * new location must add no address, and after 16 minutes they must bring a complete second round.
 * The lists are CopyOnWriteArrayList because callbacks may land on a network thread while the test
 * thread reads their sizes.
 */
package com.velrobex.watch.weather.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.bralelio.net.NineSDK;
import com.bralelio.net.model.weather.Address;
import com.bralelio.net.model.weather.LiviIndexItem;
import com.bralelio.net.model.weather.WeatherData;
import com.velrobex.watch.map.weather.MapClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.backend.BackendServer;

/**
 * The weather page's data as WeatherService gets it: a location fix gives the address, then the
 * weather and the life indices from the backend (its stand-in); 15 minutes on, a time tick locates
 * and fetches again.
 */
@RunWith(RobolectricTestRunner.class)
// instrumented, so the service's clock is Robolectric's and idleFor moves it on
@Config(instrumentedPackages = "com.velrobex.watch.weather.service")
public class WeatherServiceTest {

    private BackendServer host;
    /**
     * Each list gains one entry per callback of its kind, so its size counts how many rounds have
     * arrived.
     */
    private final List<Address> addresses = new CopyOnWriteArrayList<>();
    private final List<WeatherData> weathers = new CopyOnWriteArrayList<>();
    private final List<List<LiviIndexItem>> indices = new CopyOnWriteArrayList<>();

    /**
     * Waits up to about 5 s (250 rounds of a 20 ms sleep and a looper idle) until both weathers
     * and indices hold count entries. On timeout it returns silently and leaves the following
     * asserts to fail.
     */
    private void awaitWeathers(int count) throws InterruptedException {
        for (int i = 0; i < 250 && (weathers.size() < count || indices.size() < count); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Builds a London network location stamped at the given second of elapsed realtime; fix(600),
     * for example, is stamped 600 000 000 000 ns, so each later call reads as newer than the one
     * before.
     */
    private static Location fix(int second) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(51.5074);
        location.setLongitude(-0.1278);
        location.setElapsedRealtimeNanos(second * 1000000000L);
        return location;
    }

    @Test
    public void aFixBringsAddressWeatherAndIndicesAndATickAfter15MinutesRefreshes() throws Exception {
        // London in the stand-in's stubs/backend/weather.json: 8 degrees, rain, the sport index first
        host = BackendServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        NineSDK.init(app, false);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        MapClient.provacy(app, true);

        // The SDK, permissions, provider and MapClient.provacy are all set before the service is
        // created.
        WeatherService service = Robolectric.buildService(WeatherService.class).create().get();
        service.setOnWeatherListener(new OnWeatherListener() {
            @Override
            public void onAddress(Address address) {
                addresses.add(address);
            }

            @Override
            public void onWeatherData(WeatherData weatherData) {
                weathers.add(weatherData);
            }

            @Override
            public void onWeatherSubData(List<LiviIndexItem> liviIndexDatas) {
                indices.add(liviIndexDatas);
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
        // Locating starts before the first location is simulated, because the shadow
        // LocationManager delivers only to listeners already registered.
        service.onStartLocation();
        shadowOf(manager).simulateLocation(fix(1));
        awaitWeathers(1);

        assertEquals(1, addresses.size());
        assertEquals(51.5074, addresses.get(0).getLat(), 0);
        assertEquals(-0.1278, addresses.get(0).getLon(), 0);
        assertEquals(8f, weathers.get(0).getNow().getTemp(), 0);
        // Read back through the service's getter as well, so the service keeps the last weather it
        // received.
        assertEquals("Rain", service.getWeatherData().getNow().getTextDay());
        assertEquals("运动", indices.get(0).get(0).getDname());

        // idleFor moves the main looper's clock on by 10 minutes, which the instrumented service
        // sees as elapsed time. The tick then comes before the 15-minute mark, so the location
        // after it must not produce a second address.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(manager).simulateLocation(fix(600));
        shadowOf(Looper.getMainLooper()).idle();
        // Still one address: the location at 600 s did not start a new round.
        assertEquals(1, addresses.size());

        // Six more minutes makes 16 since the first round, past 15, so this tick must locate and
        // fetch again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(manager).simulateLocation(fix(960));
        // Waits only on weathers and indices; the address count is checked afterwards, alongside
        // them.
        awaitWeathers(2);

        assertEquals(2, addresses.size());
        assertEquals(2, weathers.size());
        assertEquals(2, indices.size());
    }
}
