/*
 * An immutable position fix passed from the location engines to the map. The public constructor
 * converts an Android fix and grades its accuracy radius. failed() builds a value whose
 * coordinates are zero, so readers must check isSuccess first. The parcel methods write and read
 * the five fields in one fixed order.
 */
package com.velrobex.watch.map.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One position fix of the location engine: coordinates, time in milliseconds, whether the fix
 * succeeded and how good the GPS signal was.
 */
public class MapLocation implements Parcelable {

    /** Signal levels of getGpsAccuracyStatus. */
    public static final int GPS_ACCURACY_UNKNOWN = -1;
    public static final int GPS_ACCURACY_BAD = 0;
    public static final int GPS_ACCURACY_GOOD = 1;
    /** Fixes no further off than this many metres count as a good signal. */
    private static final float GOOD_ACCURACY_METERS = 20f;

    private final double latitude;
    private final double longitude;
    private final long time;
    private final boolean success;
    private final int gpsAccuracyStatus;

    /** A fix from Android's location service; its accuracy radius gives the signal level. */
    public MapLocation(android.location.Location location) {
        // Example: an accuracy of 15 m gives GOOD, 25 m gives BAD, and a fix without any accuracy
        // gives UNKNOWN.
        this(location.getLatitude(), location.getLongitude(), location.getTime(), true,
                !location.hasAccuracy() ? GPS_ACCURACY_UNKNOWN
                        : location.getAccuracy() <= GOOD_ACCURACY_METERS ? GPS_ACCURACY_GOOD : GPS_ACCURACY_BAD);
    }

    /** A failed attempt: no position. */
    public static MapLocation failed() {
        // The time is when the failure was built, not the time of a fix.
        return new MapLocation(0, 0, System.currentTimeMillis(), false, GPS_ACCURACY_UNKNOWN);
    }

    private MapLocation(double latitude, double longitude, long time, boolean success, int gpsAccuracyStatus) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
        this.success = success;
        this.gpsAccuracyStatus = gpsAccuracyStatus;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTime() {
        return time;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getGpsAccuracyStatus() {
        return gpsAccuracyStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeLong(time);
        // Stored as 1 or 0; createFromParcel treats only 1 as true.
        dest.writeInt(success ? 1 : 0);
        dest.writeInt(gpsAccuracyStatus);
    }

    public static final Creator<MapLocation> CREATOR = new Creator<MapLocation>() {
        @Override
        public MapLocation createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these reads must stay in the order
            // writeToParcel wrote them. Reordering either side swaps values silently.
            return new MapLocation(in.readDouble(), in.readDouble(), in.readLong(), in.readInt() == 1, in.readInt());
        }

        @Override
        public MapLocation[] newArray(int size) {
            return new MapLocation[size];
        }
    };
}
