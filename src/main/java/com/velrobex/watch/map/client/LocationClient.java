/*
 * Hands out one shared IEngeLocation, built lazily as an AEngeLocation from the context passed to
 * the first with() call; contexts passed to later calls are not used.
 */
package com.velrobex.watch.map.client;

import android.content.Context;

public class LocationClient {
    public static int ENGE_AMAP = 0;//默认

    private static IEngeLocation location;
    private static LocationClient instance;

    public static IEngeLocation with(Context context){
        if (location == null){
            location = new AEngeLocation(context);
        }
        return location;
    }
}
