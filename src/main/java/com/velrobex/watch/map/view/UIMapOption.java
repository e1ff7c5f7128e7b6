/*
 * Mutable holder of map display settings handed to IMapEnge.initMap. It covers location display,
 * gestures, polyline style, the location check interval, fill and stroke colours, and marker
 * icons. Each setter stores its value unchanged, with no validation. By default scroll, zoom and
 * rotate gestures are on and location display is on, while the location button and drawing of the
 * current position start off.
 */
package com.velrobex.watch.map.view;

import android.graphics.Color;

public class UIMapOption {
    private boolean myLocationButtonEnabled;//是否显示定位按钮
    private boolean myLocationEnabled = true;;//是否显示定位
    private int LocationType = 5;//定位的样式
    private boolean scrollGesturesEnabled = true;//是否允许拖动手势
    private boolean zoomGesturesEnabled = true;//是否允许缩放手势
    private boolean rotateGesturesEnabled = true;//是否允许旋转手势


    private float polylineSize = 15f;//绘制Polyline时的线宽
    /**
     * Parsed once for each instance; a six-digit hex colour gives an ARGB int with full alpha.
     */
    private int polylineColor = Color.parseColor("#F7B500");//绘制Polyline时的颜色
    private int polylineZindex = 997;//绘制的Polyline时的Z轴

    /**
     * Defaults to 5000; setInterval stores any value, including zero or a negative one.
     */
    private long interval = 5000;//定位的自动效验时间
    /**
     * The two colour fields stay 0 unless set, and 0 as an ARGB int is fully transparent.
     */
    private int radiusFillColor;//填充色
    private int strokeColor;//边框颜色

    /**
     * The start and end icon fields stay 0 unless set.
     */
    private int startMarkerIcon;//开始位置icon
    private int endMarkerIcon;//结束位置icon
    /**
     * Defaults to -1, unlike the start and end icons, which default to 0.
     */
    private int locationIcon = -1;//当前位置的Icon（程序定义）
    private boolean showLocation;  //是否绘制当前位置

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public void setMyLocationButtonEnabled(boolean myLocationButtonEnabled) {
        this.myLocationButtonEnabled = myLocationButtonEnabled;
    }

    public float getPolylineSize() {
        return polylineSize;
    }

    public void setPolylineSize(float polylineSize) {
        this.polylineSize = polylineSize;
    }

    public int getPolylineColor() {
        return polylineColor;
    }

    public void setPolylineColor(int polylineColor) {
        this.polylineColor = polylineColor;
    }

    public int getPolylineZindex() {
        return polylineZindex;
    }

    public void setPolylineZindex(int polylineZindex) {
        this.polylineZindex = polylineZindex;
    }

    public int getLocationType() {
        return LocationType;
    }

    /**
     * Assigns the capitalised LocationType field; the parameter name differs only by case.
     */
    public void setLocationType(int locationType) {
        LocationType = locationType;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }

    public void setRadiusFillColor(int radiusFillColor) {
        this.radiusFillColor = radiusFillColor;
    }

    public int getStartMarkerIcon() {
        return startMarkerIcon;
    }

    public void setStartMarkerIcon(int startMarkerIcon) {
        this.startMarkerIcon = startMarkerIcon;
    }

    public int getEndMarkerIcon() {
        return endMarkerIcon;
    }

    public void setEndMarkerIcon(int endMarkerIcon) {
        this.endMarkerIcon = endMarkerIcon;
    }

    public int getLocationIcon() {
        return locationIcon;
    }

    public void setLocationIcon(int locationIcon) {
        this.locationIcon = locationIcon;
    }

    public boolean isShowLocation() {
        return showLocation;
    }

    public void setShowLocation(boolean showLocation) {
        this.showLocation = showLocation;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean myLocationEnabled) {
        this.myLocationEnabled = myLocationEnabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    public void setScrollGesturesEnabled(boolean scrollGesturesEnabled) {
        this.scrollGesturesEnabled = scrollGesturesEnabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    public void setRotateGesturesEnabled(boolean rotateGesturesEnabled) {
        this.rotateGesturesEnabled = rotateGesturesEnabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    public void setZoomGesturesEnabled(boolean zoomGesturesEnabled) {
        this.zoomGesturesEnabled = zoomGesturesEnabled;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }
}
