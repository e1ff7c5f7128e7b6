/*
 * Feeds simulated GPS fixes through Robolectric's LocationManager shadow to AEngeLocation,
 * collects the MapLocation callbacks in fixes, then checks DouglasPeuckerUtil on a small path.
 * setUp grants fine location and turns the GPS provider on, so starting the engine reaches the
 * location service. The order start, simulate, idle, stop, simulate, idle matters, because fixes
 * are delivered when the main looper runs. The last test places points whose distance from the
 * line is known in metres against a 3 m tolerance.
 */
package com.velrobex.watch.map.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.velrobex.watch.map.model.MapLocation;
import com.velrobex.watch.map.model.PLatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A workout's track: GPS fixes from Android's location service reach the training callback with
 * their signal level, and the recorded points are thinned by the Douglas-Peucker rule.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackLocationTest {

    private Application app;
    private LocationManager manager;
    private final List<MapLocation> fixes = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * The second becomes elapsed-realtime nanoseconds, so fixes carry increasing ages. The wall
     * time is constant, so getTime can be checked exactly.
     */
    private static Location fix(double lat, double lon, float accuracy, int second) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setElapsedRealtimeNanos(second * 1000000000L);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(1700000000000L);
        location.setAccuracy(accuracy);
        return location;
    }

    @Test
    public void gpsFixesReachTheCallbackWithTheirSignalLevelUntilStopped() {
        AEngeLocation engine = new AEngeLocation(app);
        engine.setOnLocationCallBack(fixes::add);
        engine.onStartLocation();
        // Accuracy of 8 m is expected to rate GOOD, and 80 m BAD.
        shadowOf(manager).simulateLocation(fix(22.54, 114.05, 8f, 1));
        shadowOf(manager).simulateLocation(fix(22.55, 114.06, 80f, 4));
        shadowOf(Looper.getMainLooper()).idle();
        engine.onStopLocation();
        // This fix comes after stopping, so expecting only two fixes checks that nothing arrives
        // once the engine is stopped.
        shadowOf(manager).simulateLocation(fix(22.56, 114.07, 8f, 7));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, fixes.size());
        assertTrue(fixes.get(0).isSuccess());
        assertEquals(22.54, fixes.get(0).getLatitude(), 0);
        assertEquals(1700000000000L, fixes.get(0).getTime());
        assertEquals(MapLocation.GPS_ACCURACY_GOOD, fixes.get(0).getGpsAccuracyStatus());
        assertEquals(MapLocation.GPS_ACCURACY_BAD, fixes.get(1).getGpsAccuracyStatus());
    }

    @Test
    public void startingWithGpsOffReportsAFailedFix() {
        // With GPS off, one failed MapLocation is expected straight from onStartLocation, with no
        // looper idle in between.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        AEngeLocation engine = new AEngeLocation(app);
        engine.setOnLocationCallBack(fixes::add);
        engine.onStartLocation();

        assertEquals(1, fixes.size());
        assertFalse(fixes.get(0).isSuccess());
    }

    @Test
    public void thinningDropsPointsWithinTheToleranceAndKeepsCorners() {
        // about 111 m north along a meridian, a point 1 m off the line, then a corner 111 m east
        PLatLng start = new PLatLng(30.0, 120.0, 1);
        // 0.0005° of latitude is about 55.6 m, and 0.00001° of longitude at 30° is about 0.96 m.
        // So nearLine sits about 1 m off the start–corner segment, under the 3 m tolerance.
        PLatLng nearLine = new PLatLng(30.0005, 120.00001, 2);
        PLatLng corner = new PLatLng(30.001, 120.0, 3);
        PLatLng end = new PLatLng(30.001, 120.00115, 4);

        // The corner lies about 111 m from the start–end line, so it stays. The kept points are
        // expected in their original order.
        assertEquals(Arrays.asList(start, corner, end),
                DouglasPeuckerUtil.DouglasPeucker2(Arrays.asList(start, nearLine, corner, end), 3.0));
        // Two points are already a single segment and are expected back unchanged.
        assertEquals(Arrays.asList(start, corner),
                DouglasPeuckerUtil.DouglasPeucker2(Arrays.asList(start, corner), 3.0));
    }
}
