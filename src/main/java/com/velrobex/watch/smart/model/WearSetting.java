/*
 * Settings model that travels between Android components as a Parcelable, carrying a notice on/off
 * flag and an optional WaterRemind. The Parcel constructor and writeToParcel must handle the two
 * fields in the same order: flag first, then the nested parcelable.
 */
package com.velrobex.watch.smart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrobex.watch.smart.model.water.WaterRemind;

public class WearSetting implements Parcelable{
    private boolean openNotice;
    private WaterRemind waterRemind;

    public WearSetting(){
    }

    public boolean isOpenNotice() {
        return openNotice;
    }

    public void setOpenNotice(boolean openNotice) {
        this.openNotice = openNotice;
    }

    public WaterRemind getWaterRemind() {
        return waterRemind;
    }

    public void setWaterRemind(WaterRemind waterRemind) {
        this.waterRemind = waterRemind;
    }

    /**
     * Reads the boolean back from the single byte writeToParcel stores, so any non-zero byte
     * becomes true.
     */
    protected WearSetting(Parcel in) {
        openNotice = in.readByte() != 0;
        // The WaterRemind class loader is passed so the nested object can be rebuilt, and a null
        // written here reads back as null.
        waterRemind = in.readParcelable(WaterRemind.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (openNotice ? 1 : 0));
        dest.writeParcelable(waterRemind, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by the Android framework to rebuild instances and typed arrays of this class from a
     * Parcel.
     */
    public static final Creator<WearSetting> CREATOR = new Creator<WearSetting>() {
        @Override
        public WearSetting createFromParcel(Parcel in) {
            return new WearSetting(in);
        }

        @Override
        public WearSetting[] newArray(int size) {
            return new WearSetting[size];
        }
    };
}
