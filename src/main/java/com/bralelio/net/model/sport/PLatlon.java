/*
 * Immutable track point: the constructor sets all three fields once and there is no setter, so a
 * point never changes after it is built.
 */
package com.bralelio.net.model.sport;

import java.io.Serializable;

/**
 * One track point of a training: latitude, longitude and time in epoch seconds.
 */
public class PLatlon implements Serializable {

    private double lat;
    private double lon;
    private long time;

    public PLatlon(double lat, double lon, long time) {
        this.lat = lat;
        this.lon = lon;
        this.time = time;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public long getTime() {
        return time;
    }
}
