/*
 * Holds a value and a time, both strings, fixed by the constructor with no setters. They cross
 * Binder as two strings in the order value, then time.
 */
package com.velrobex.watch.smart.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One history record read from the watch: the value and its epoch-second time, both as text.
 */
public class ValueItem implements Parcelable {
    private String value;
    private String time;

    public ValueItem(String value, String time) {
        this.value = value;
        this.time = time;
    }

    /**
     * Reads the two strings in the order writeToParcel wrote them; swapping either side would
     * silently swap value and time.
     */
    protected ValueItem(Parcel in) {
        value = in.readString();
        time = in.readString();
    }

    public static final Creator<ValueItem> CREATOR = new Creator<ValueItem>() {
        @Override
        public ValueItem createFromParcel(Parcel in) {
            return new ValueItem(in);
        }

        @Override
        public ValueItem[] newArray(int size) {
            return new ValueItem[size];
        }
    };

    public String getValue() {
        return value;
    }

    /**
     * The time stays text, so a caller must parse it before doing any arithmetic with it.
     */
    public String getTime() {
        return time;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
