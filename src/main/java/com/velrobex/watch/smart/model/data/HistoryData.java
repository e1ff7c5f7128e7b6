/*
 * Bundles a type, a day, a start time and a list of ValueItem records. They are sent across Binder
 * in the order type, day, date, records, and the Parcel constructor reads them back in that order,
 * so the two must change together.
 */
package com.velrobex.watch.smart.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * History of one measurement type for one day as read from the watch: the type, the day asked
 * for, the time of the first record and the records.
 */
public class HistoryData implements Parcelable {
    private int type;
    private int day;
    /**
     * Set only through setDate and, like day, never read back by this class except in
     * writeToParcel.
     */
    private long date;
    private List<ValueItem> datas;

    public HistoryData() {
    }

    protected HistoryData(Parcel in) {
        type = in.readInt();
        day = in.readInt();
        date = in.readLong();
        // createTypedArrayList rebuilds each record with ValueItem.CREATOR, and a list written as
        // null comes back as null.
        datas = in.createTypedArrayList(ValueItem.CREATOR);
    }

    public static final Creator<HistoryData> CREATOR = new Creator<HistoryData>() {
        @Override
        public HistoryData createFromParcel(Parcel in) {
            return new HistoryData(in);
        }

        @Override
        public HistoryData[] newArray(int size) {
            return new HistoryData[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public List<ValueItem> getDatas() {
        return datas;
    }

    public void setDatas(List<ValueItem> datas) {
        this.datas = datas;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(day);
        dest.writeLong(date);
        dest.writeTypedList(datas);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
