/*
 * Gets one place for the weather. start picks the network provider, or GPS if that is off, and
 * registers fixListener on the main looper. The first fix reaches onFix, which unregisters at
 * once, resolves an address on a new thread and posts the resulting Location back to the main
 * thread. With no provider or no permission, start reports a CODE_FAILED value synchronously
 * instead. onDestroy unregisters and drops the listener, so a result still in flight is discarded.
 */
package com.velrobex.watch.map.weather;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * One-shot location for the weather, through Android's location service (AMap's location SDK is
 * not used): each start takes the next fix from the network provider, or GPS when that is off,
 * looks up its address with the Geocoder off the main thread, and reports it on the main thread.
 */
public class AmapLocation implements ILocationEnge {

    private final Context context;
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnLocationListener listener;

    public AmapLocation(Context context) {
        // The application context is kept for the Geocoder, which runs after start has returned.
        this.context = context.getApplicationContext();
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void start() {
        String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER
                : manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : null;
        if (provider == null) {
            report(new Location(Location.CODE_FAILED, 0, 0, null, null, null));
            return;
        }
        try {
            // Zero time and zero distance ask for the first fix as soon as possible; onFix stops
            // updates after it.
            manager.requestLocationUpdates(provider, 0, 0, fixListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            report(new Location(Location.CODE_FAILED, 0, 0, null, null, null));
        }
    }

    @Override
    public void stop() {
        manager.removeUpdates(fixListener);
    }

    @Override
    public void onDestroy() {
        stop();
        listener = null;
    }

    @Override
    public void setLocationListener(OnLocationListener listener) {
        this.listener = listener;
    }

    private void report(Location location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    private void onFix(android.location.Location fix) {
        // Stopped first so that no further fixes are requested while the address is looked up.
        stop();
        // Geocoder.getFromLocation blocks on a lookup, so it runs on its own thread rather than
        // the main looper.
        new Thread(() -> {
            Address address = null;
            if (Geocoder.isPresent()) {
                try {
                    List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                    // With maxResults set to 1, only the best match is used. An empty or null list
                    // means the position has no address.
                    address = found == null || found.isEmpty() ? null : found.get(0);
                } catch (IOException | IllegalArgumentException ignored) {
                    // No address: the position alone is reported.
                }
            }
            // Code 0 marks success in both branches. Without an address, city, district and street
            // are null.
            Location location = address == null
                    ? new Location(0, fix.getLatitude(), fix.getLongitude(), null, null, null)
                    : new Location(0, fix.getLatitude(), fix.getLongitude(), address.getLocality(),
                    address.getSubLocality(), address.getThoroughfare());
            // Posted back so that the listener runs on the main thread, whichever thread did the
            // lookup.
            main.post(() -> report(location));
        }).start();
    }

    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(android.location.Location location) {
            onFix(location);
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
