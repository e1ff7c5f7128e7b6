/*
 * Parcelable wrapper around a list of AlarmItem so a whole alarm set can be passed between
 * components in one object.
 */
package com.velrobex.watch.smart.model.alarm;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AlarmBody implements Parcelable {
    private List<AlarmItem> alarms;

    public List<AlarmItem> getAlarms() {
        return alarms;
    }

    public void setAlarms(List<AlarmItem> alarms) {
        this.alarms = alarms;
    }

    protected AlarmBody(Parcel in) {
        // Rebuilds the list with AlarmItem.CREATOR, which matches the writeTypedList call in
        // writeToParcel, and a list written as null reads back as null.
        alarms = in.createTypedArrayList(AlarmItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(alarms);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlarmBody> CREATOR = new Creator<AlarmBody>() {
        @Override
        public AlarmBody createFromParcel(Parcel in) {
            return new AlarmBody(in);
        }

        @Override
        public AlarmBody[] newArray(int size) {
            return new AlarmBody[size];
        }
    };

    /**
     * Leaves alarms null until setAlarms is called.
     */
    public AlarmBody() {
    }
}
