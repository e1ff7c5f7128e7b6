/*
 * Mutable place record: lat, lon, city and detail have getters and setters, while subLocality can
 * be set but has no getter, so it is never read through this class. The coordinates are plain
 * doubles, so an address never set reads 0.0, 0.0 rather than null.
 */
package com.bralelio.net.model.weather;

import java.io.Serializable;

/**
 * Where the weather is shown: coordinates and place names from the location lookup.
 */
public class Address implements Serializable {

    private double lat;
    private double lon;
    private String city;
    private String detail;
    private String subLocality;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setSubLocality(String subLocality) {
        this.subLocality = subLocality;
    }
}
