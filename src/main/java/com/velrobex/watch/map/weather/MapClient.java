/*
 * Process-wide holder for the location engine, plus helpers for map privacy consent. The consent
 * flag is saved in private shared preferences and also passed to the AMap SDK. init must be called
 * before location(), which otherwise returns null because the engine field is unset.
 */
package com.velrobex.watch.map.weather;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.maps.MapsInitializer;

public final class MapClient {

    private static MapClient instance;
    private static final String AGREE_PROVACY ="mapprovacy";
    private ILocationEnge locationEnge;

    public static MapClient map(){
        if (instance == null){
            synchronized (MapClient.class){
                // Checked again inside the lock so that only the first thread to get in creates
                // the instance.
                if (instance == null){
                    instance = new MapClient();
                }
            }
        }
        return instance;
    }

    public static void provacy(Context context,boolean isAgree){
        SharedPreferences sp = context.getSharedPreferences("map_prov",Context.MODE_PRIVATE);
        // commit writes to preferences synchronously before the SDK is updated, and the same flag
        // is passed as both arguments to updatePrivacyShow.
        sp.edit().putBoolean(AGREE_PROVACY,isAgree).commit();
        MapsInitializer.updatePrivacyShow(context,isAgree,isAgree);
        MapsInitializer.updatePrivacyAgree(context,isAgree);
    }

    public static boolean isAgreeProvacy(Context context){
        SharedPreferences sp = context.getSharedPreferences("map_prov",Context.MODE_PRIVATE);
        // Returns false until provacy has stored a value.
        return sp.getBoolean(AGREE_PROVACY,false);
    }

    public void init(Context context){
        // Each call replaces any engine created by an earlier init.
        locationEnge = new AmapLocation(context);
    }

    protected ILocationEnge getLocationEnge() {
        return locationEnge;
    }

    public static ILocationEnge location(){
        return MapClient.map().getLocationEnge();
    }
}
