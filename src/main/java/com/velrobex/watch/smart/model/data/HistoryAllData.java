/*
 * Parcelable bundle of three history lists, HistoryData, SportData and SleepItem, sent together as
 * one object. Each list is written with writeTypedList and read back with createTypedArrayList
 * using that element type's CREATOR, in the fixed order history, sport, sleep. Reordering either
 * side would make one list's bytes be read as another type.
 */
package com.velrobex.watch.smart.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralelio.net.model.health.SleepItem;

import java.util.List;

public class HistoryAllData implements Parcelable{

    private List<HistoryData> historyDatas;
    private List<SportData> sportData;
    private List<SleepItem> sleepItems;

    public HistoryAllData() {
    }

    /**
     * Only the history list is set, so sportData and sleepItems stay null until their setters are
     * called.
     */
    public HistoryAllData(List<HistoryData> datas) {
        this.historyDatas = datas;
    }

    protected HistoryAllData(Parcel in) {
        // A list written as null is marked with a length of -1 and reads back here as null, not as
        // an empty list.
        historyDatas = in.createTypedArrayList(HistoryData.CREATOR);
        sportData = in.createTypedArrayList(SportData.CREATOR);
        sleepItems = in.createTypedArrayList(SleepItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(historyDatas);
        dest.writeTypedList(sportData);
        dest.writeTypedList(sleepItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HistoryAllData> CREATOR = new Creator<HistoryAllData>() {
        @Override
        public HistoryAllData createFromParcel(Parcel in) {
            return new HistoryAllData(in);
        }

        @Override
        public HistoryAllData[] newArray(int size) {
            return new HistoryAllData[size];
        }
    };

    public List<HistoryData> getHistoryDatas() {
        return historyDatas;
    }

    public void setHistoryDatas(List<HistoryData> historyDatas) {
        this.historyDatas = historyDatas;
    }

    public List<SportData> getSportData() {
        return sportData;
    }

    public void setSportData(List<SportData> sportData) {
        this.sportData = sportData;
    }

    public List<SleepItem> getSleepItems() {
        return sleepItems;
    }

    public void setSleepItems(List<SleepItem> sleepItems) {
        this.sleepItems = sleepItems;
    }
}
