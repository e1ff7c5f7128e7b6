/*
 * Parcelable record of one day of sport entries: an int day followed by a typed list of
 * SportValue. The Parcel constructor reads the day before the list, matching writeToParcel, so the
 * two methods must change together.
 */
package com.velrobex.watch.smart.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SportData implements Parcelable{

    private int day;
    private List<SportValue> recs;


    public SportData() {
    }



    /**
     * Sets only the entries, so day stays 0 until setDay is called.
     */
    public SportData(List<SportValue> recs) {
        this.recs = recs;
    }

    protected SportData(Parcel in) {
        day = in.readInt();
        // Each SportValue is rebuilt with its own CREATOR, and a null list comes back as null.
        recs = in.createTypedArrayList(SportValue.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Day is written first because the Parcel constructor reads it first.
        dest.writeInt(day);
        dest.writeTypedList(recs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SportData> CREATOR = new Creator<SportData>() {
        @Override
        public SportData createFromParcel(Parcel in) {
            return new SportData(in);
        }

        @Override
        public SportData[] newArray(int size) {
            return new SportData[size];
        }
    };

    public List<SportValue> getRecs() {
        return recs;
    }

    public void setRecs(List<SportValue> recs) {
        this.recs = recs;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
