/*
 * Describes a daily reminder as a Parcelable: an on/off flag, a millisecond time, and a separate
 * hour and minute. The Parcel constructor reads the fields in the same order writeToParcel writes
 * them.
 */
package com.velrobex.watch.smart.model.water;

import android.os.Parcel;
import android.os.Parcelable;

public class DaiyRemind implements Parcelable {
    private boolean isCheck;
    private long timeMilis;

    /**
     * The defaults of -1 lie outside any clock hour or minute. This lets a reminder whose time was
     * never set be told apart from one set to 00:00.
     */
    private int hour=-1;
    private int minute=-1;

    public DaiyRemind() {
    }

    protected DaiyRemind(Parcel in) {
        isCheck = in.readByte() != 0;
        timeMilis = in.readLong();
        hour = in.readInt();
        minute = in.readInt();
    }

    public static final Creator<DaiyRemind> CREATOR = new Creator<DaiyRemind>() {
        @Override
        public DaiyRemind createFromParcel(Parcel in) {
            return new DaiyRemind(in);
        }

        @Override
        public DaiyRemind[] newArray(int size) {
            return new DaiyRemind[size];
        }
    };

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public long getTimeMilis() {
        return timeMilis;
    }

    public void setTimeMilis(long timeMilis) {
        this.timeMilis = timeMilis;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes out as byte 1 or 0, and the constructor reads any non-zero byte as true.
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeLong(timeMilis);
        dest.writeInt(hour);
        dest.writeInt(minute);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
