/*
 * Wraps Android's LocationManager as the workout location engine. onStartLocation checks that GPS
 * is on and registers the one listener field, which turns each fix into a MapLocation for the
 * callback. onStopLocation and release remove that same listener, and release also drops the
 * callback. Failures never throw to the caller: each becomes a single MapLocation.failed()
 * delivered at once.
 */
package com.velrobex.watch.map.client;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.velrobex.watch.map.model.MapLocation;

/**
 * Continuous GPS fixes for a workout through Android's location service (AMap's location SDK is
 * not used): every fix goes to the callback on the main thread; a start without permission or with
 * GPS off reports one failed fix.
 */
public class AEngeLocation implements IEngeLocation {

    /** Milliseconds between fixes. */
    private static final long INTERVAL = 2000;

    private final LocationManager manager;
    private OnLocationCallBack callBack;

    public AEngeLocation(Context context) {
        this.manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void onStartLocation() {
        try {
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                deliver(MapLocation.failed());
                return;
            }
            // The main looper puts every fix, and so every callback, on the main thread. The
            // minimum distance of 0 asks for a fix every two seconds even when standing still.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, INTERVAL, 0, listener, Looper.getMainLooper());
        } catch (SecurityException e) {
            deliver(MapLocation.failed());
        }
    }

    @Override
    public void onStopLocation() {
        manager.removeUpdates(listener);
    }

    @Override
    public void release() {
        onStopLocation();
        callBack = null;
    }

    @Override
    public void setOnLocationCallBack(OnLocationCallBack callBack) {
        this.callBack = callBack;
    }

    private void deliver(MapLocation location) {
        if (callBack != null) {
            callBack.onLocation(location);
        }
    }

    /**
     * Kept as one field so that removeUpdates gets the very instance that was registered.
     */
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(android.location.Location location) {
            deliver(new MapLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };
}
