/*
 * Starts AmapLocation with the network and GPS providers both off and both location permissions
 * granted, and records every Location it reports in results. The test expects exactly one result,
 * delivered by start() without idling the looper, carrying CODE_FAILED and no city.
 */
package com.velrobex.watch.map.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Locating for the weather with location off: the failure code comes at once, so the weather page
 * stops waiting (the found fix is covered by WeatherServiceTest).
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherLocationTest {

    private Application app;
    private LocationManager manager;
    /**
     * Location here is the weather package's own type, not android.location.Location, which is not
     * imported; that is why it has a code and a city.
     */
    private final List<Location> results = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void withLocationOffTheFailureCodeComesAtOnce() {
        // Both providers are switched off, so no source can answer.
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
