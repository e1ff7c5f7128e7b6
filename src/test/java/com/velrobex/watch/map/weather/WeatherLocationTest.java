package com.velrobex.watch.map.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Locating for the weather: one fix from the network provider, reported once on the main thread
 * after the address lookup; with location off a failure code instead.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherLocationTest {

    private Application app;
    private LocationManager manager;
    private final List<Location> results = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void awaitResult() throws InterruptedException {
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aFixIsReportedOnceOnTheMainThread() throws InterruptedException {
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        AmapLocation engine = new AmapLocation(app);
        engine.setLocationListener(results::add);
        engine.start();
        android.location.Location fix = new android.location.Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.95);
        shadowOf(manager).simulateLocation(fix);
        awaitResult();
        shadowOf(manager).simulateLocation(fix);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        Location location = results.get(0);
        assertEquals(0, location.getCode());
        assertEquals(22.54, location.getLatitude(), 0);
        assertEquals(113.95, location.getLongitude(), 0);
        // Robolectric's Geocoder knows no addresses
        assertNull(location.getCity());
    }

    @Test
    public void withLocationOffTheFailureCodeComesAtOnce() {
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        AmapLocation engine = new AmapLocation(app);
        engine.setLocationListener(results::add);
        engine.start();

        assertEquals(1, results.size());
        assertEquals(Location.CODE_FAILED, results.get(0).getCode());
        assertNull(results.get(0).getCity());
    }
}
