/*
 * Parcelable map point with latitude and longitude, plus an optional timestamp and source
 * MapLocation. Ordering uses a separate id, which both timestamped constructors set to the time.
 * Equality and hashing use only the coordinates, so two points at the same place but different
 * times are equal yet still sort by time. The parcel constructor must read fields in the same
 * order writeToParcel writes them.
 */
package com.velrobex.watch.map.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class PLatLng implements Parcelable, Comparable<PLatLng> {
    /**
     * Sort key read by compareTo; it stays 0 when a point is built from coordinates alone, so all
     * such points compare as equal.
     */
    private long id;//用来排序
    private long timeMillis;
    public final double latitude;
    public final double longitude;
    private MapLocation location;

    public PLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Copies coordinates and time from the location, so a null location throws here.
     */
    public PLatLng(MapLocation location) {
        this.location = location;
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.timeMillis = location.getTime();
        this.id = location.getTime();
    }

    public PLatLng(double latitude, double longitude,long timeMillis) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeMillis = timeMillis;
        this.id = timeMillis;
    }

    /**
     * Order must match writeToParcel: id, latitude, longitude, time, then location.
     */
    protected PLatLng(Parcel in) {
        this.id = in.readLong();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.timeMillis = in.readLong();
        this.location = in.readParcelable(MapLocation.class.getClassLoader());
    }

    public MapLocation getLocation() {
        return location;
    }

    public void setLocation(MapLocation location) {
        this.location = location;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public static final Creator<PLatLng> CREATOR = new Creator<PLatLng>() {
        @Override
        public PLatLng createFromParcel(Parcel in) {
            return new PLatLng(in);
        }

        @Override
        public PLatLng[] newArray(int size) {
            return new PLatLng[size];
        }
    };

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public int compareTo(PLatLng o) {
        if (id < o.id){
            return -1;
        }else if (id > o.id){
            return 1;
        }else {
            return 0;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeLong(timeMillis);
        dest.writeParcelable(location,flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PLatLng pLatLng = (PLatLng) o;
        // Double.compare counts NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        return Double.compare(pLatLng.latitude, latitude) == 0 && Double.compare(pLatLng.longitude, longitude) == 0;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal points always hash alike.
        return Objects.hash(latitude, longitude);
    }

    @Override
    public String toString() {
        return "PLatLng{" +
                "id=" + id +
                ", timeMillis=" + timeMillis +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
