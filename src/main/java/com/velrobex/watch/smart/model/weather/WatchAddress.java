/*
 * Serializable holder: city and detail are fixed by the constructor, while lat and lon stay 0
 * until set and take the scaled integers, for example 31.2304 degrees becomes 312304000.
 */
package com.velrobex.watch.smart.model.weather;

import java.io.Serializable;

/**
 * Place of a weather report for the watch: city, detail and the coordinates as fixed-point
 * integers scaled by 10^7.
 */
public class WatchAddress implements Serializable {
    private String city;
    private String detail;
    private long lat;
    private long lon;

    public WatchAddress(String city, String detail) {
        this.city = city;
        this.detail = detail;
    }

    public void setLat(long lat) {
        this.lat = lat;
    }

    public void setLon(long lon) {
        this.lon = lon;
    }
}
