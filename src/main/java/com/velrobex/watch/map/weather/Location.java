/*
 * The immutable result of the weather location lookup, built by AmapLocation. It holds either code
 * 0 with coordinates and any address parts, or CODE_FAILED with zero coordinates and null parts.
 */
package com.velrobex.watch.map.weather;

/**
 * Where the phone is, for the weather: code 0 means found, any other code a failure with no
 * position. City, district and street are null when the place has no known address.
 */
public class Location {

    /** Location is off, not permitted, or no provider answered. */
    public static final int CODE_FAILED = 1;

    /**
     * Compare with 0 before reading the coordinates: a failed value carries 0, 0, which is a valid
     * coordinate.
     */
    private final int code;
    private final double latitude;
    private final double longitude;
    /**
     * Any of the three can also be null on its own, when the Geocoder's address lacks that part.
     */
    private final String city;
    private final String district;
    private final String street;

    public Location(int code, double latitude, double longitude, String city, String district, String street) {
        this.code = code;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.district = district;
        this.street = street;
    }

    public int getCode() {
        return code;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }
}
