/*
 * Contract for a map engine. It takes lifecycle calls forwarded from the host view, moves the
 * camera and reads the zoom, and draws track polylines along with start, end and current-location
 * markers. It also registers a location callback and applies settings from UIMapOption in initMap.
 */
package com.velrobex.watch.map.view;

import android.os.Bundle;

import com.velrobex.watch.map.client.OnLocationCallBack;
import com.velrobex.watch.map.model.MapLocation;
import com.velrobex.watch.map.model.PLatLng;

import java.util.List;

/**
 * 地图配置
 */
public interface IMapEnge {
    void onCreate(Bundle savedInstanceState);
    void onResume();
    void onPause();
    void onDestroyView();
    void onDestroy();
    void onSaveInstanceState(Bundle outState);
    void getMapScreenShot(AMapEnge.OnScreenShotListener listener);
    float getZoom();
    void moveToCenter(int width,int height);
    void drawPolyline(PLatLng point);
    void drawPolyline(List<PLatLng> points);
    void setCalMapZoom(List<PLatLng> points);
    void setCalMapZoom(List<PLatLng> points,int xoffset);
    void drawStartMarker(double latitude,double longitude);
    void drawEndMarker(double latitude,double longitude);
    void drawLocation(MapLocation location);
    void moveLocation();
    void moveCamera(double latitude,double longitude);
    void moveCamera(float zoom,double latitude,double longitude);
    void setOnLocationListener(OnLocationCallBack callback);
    void initMap(UIMapOption option);
}
