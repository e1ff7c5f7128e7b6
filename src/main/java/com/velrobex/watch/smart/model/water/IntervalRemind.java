/*
 * Holds one reminder setting and moves it across Binder. writeToParcel and the Parcel constructor
 * share the order flag, start, end, interval. The boolean travels as a byte because Parcel gets it
 * through writeByte. Start and end default to -1 and interval to 0 until they are set.
 */
package com.velrobex.watch.smart.model.water;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable interval reminder setting: on/off, start and end time (only their hour and minute
 * count) and the interval in minutes. A start time of -1 means no interval has been chosen yet.
 */
public class IntervalRemind implements Parcelable {
    private boolean isCheck;
    /**
     * Any non-negative value counts as chosen. The -1 survives the Parcel round trip unchanged,
     * because readLong returns exactly what writeLong wrote.
     */
    private long startTime = -1;
    private long endTime = -1;
    private int interval;

    public IntervalRemind() {
    }

    /**
     * Any nonzero byte reads as true, so the 1 or 0 written by writeToParcel comes back as the
     * same flag.
     */
    protected IntervalRemind(Parcel in) {
        isCheck = in.readByte() != 0;
        startTime = in.readLong();
        endTime = in.readLong();
        interval = in.readInt();
    }

    public static final Creator<IntervalRemind> CREATOR = new Creator<IntervalRemind>() {
        @Override
        public IntervalRemind createFromParcel(Parcel in) {
            return new IntervalRemind(in);
        }

        @Override
        public IntervalRemind[] newArray(int size) {
            return new IntervalRemind[size];
        }
    };

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getInterval() {
        return interval;
    }

    /**
     * No lower or upper bound is checked, so 0, the default, or a negative interval is stored as
     * given.
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(interval);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
