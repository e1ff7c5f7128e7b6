/*
 * One sample within a sleep session, holding protime as a long and an int status code. It is
 * passed between components as a Parcelable and nested in SleepItem's list.
 */
package com.bralelio.net.model.health;

import android.os.Parcel;
import android.os.Parcelable;

public class SleepState implements Parcelable {

    private long protime;
    private int status;

    public SleepState() {
    }

    public SleepState(long protime, int status) {
        this.protime = protime;
        this.status = status;
    }

    /**
     * Reads the long before the int, matching writeToParcel; changing either order would misread
     * this sample and every later one in a SleepItem's list.
     */
    protected SleepState(Parcel in) {
        protime = in.readLong();
        status = in.readInt();
    }

    public long getProtime() {
        return protime;
    }

    public void setProtime(long protime) {
        this.protime = protime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(protime);
        dest.writeInt(status);
    }

    /**
     * SleepItem passes this creator to createTypedArrayList to rebuild its samples.
     */
    public static final Parcelable.Creator<SleepState> CREATOR = new Creator<SleepState>() {
        @Override
        public SleepState createFromParcel(Parcel in) {
            return new SleepState(in);
        }

        @Override
        public SleepState[] newArray(int size) {
            return new SleepState[size];
        }
    };
}
