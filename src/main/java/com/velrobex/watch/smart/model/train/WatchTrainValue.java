/*
 * Carries one set of six numeric training values as a Parcelable: a long st followed by five ints.
 * writeToParcel writes them in declaration order and the Parcel constructor reads them back in
 * that same order. Both must change together if a field is added or its type changes. Reading st
 * as an int, for example, would shift every later value.
 */
package com.velrobex.watch.smart.model.train;

import android.os.Parcel;
import android.os.Parcelable;

public class WatchTrainValue implements Parcelable {


    private long st;
    private int hr;
    private int ca;
    private int di;
    private int stp;
    private int ti;

    public WatchTrainValue() {
    }

    public long getSt() {
        return st;
    }

    public void setSt(long st) {
        this.st = st;
    }

    public int getHr() {
        return hr;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public int getCa() {
        return ca;
    }

    public void setCa(int ca) {
        this.ca = ca;
    }

    public int getDi() {
        return di;
    }

    public void setDi(int di) {
        this.di = di;
    }

    public int getStp() {
        return stp;
    }

    public void setStp(int stp) {
        this.stp = stp;
    }

    public int getTi() {
        return ti;
    }

    public void setTi(int ti) {
        this.ti = ti;
    }

    /**
     * Expects one long and then five ints, which is 8 + 5 × 4 = 28 bytes of payload. A shorter
     * Parcel, or one in a different order, gives wrong values because nothing here checks them.
     */
    protected WatchTrainValue(Parcel in) {
        st = in.readLong();
        hr = in.readInt();
        ca = in.readInt();
        di = in.readInt();
        stp = in.readInt();
        ti = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(st);
        dest.writeInt(hr);
        dest.writeInt(ca);
        dest.writeInt(di);
        dest.writeInt(stp);
        dest.writeInt(ti);
    }

    public static final Creator<WatchTrainValue> CREATOR = new Creator<WatchTrainValue>() {
        @Override
        public WatchTrainValue createFromParcel(Parcel in) {
            return new WatchTrainValue(in);
        }

        @Override
        public WatchTrainValue[] newArray(int size) {
            return new WatchTrainValue[size];
        }
    };
}
