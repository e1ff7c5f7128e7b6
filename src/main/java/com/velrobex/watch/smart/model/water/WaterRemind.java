/*
 * Groups reminder settings as a Parcelable: a master switch, a DaiyRemind, an IntervalRemind and a
 * target value. writeToParcel writes the switch, the two nested objects and the target in that
 * order. The Parcel constructor reads them back in the same order, so both need matching changes.
 */
package com.velrobex.watch.smart.model.water;

import android.os.Parcel;
import android.os.Parcelable;

public class WaterRemind implements Parcelable {
    private boolean isOpen;
    private DaiyRemind daiyRemind;
    private IntervalRemind intervalRemind;
    private int waterTarget;

    public WaterRemind() {
    }

    /**
     * Stores the given nested objects as they are, without copying them. Later changes made to
     * them through other references show up here too, and null is accepted for either one.
     */
    public WaterRemind(boolean isOpen, DaiyRemind daiyRemind, IntervalRemind intervalRemind, int waterTarget) {
        this.isOpen = isOpen;
        this.daiyRemind = daiyRemind;
        this.intervalRemind = intervalRemind;
        this.waterTarget = waterTarget;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public DaiyRemind getDaiyRemind() {
        return daiyRemind;
    }

    public void setDaiyRemind(DaiyRemind daiyRemind) {
        this.daiyRemind = daiyRemind;
    }

    public IntervalRemind getIntervalRemind() {
        return intervalRemind;
    }

    public void setIntervalRemind(IntervalRemind intervalRemind) {
        this.intervalRemind = intervalRemind;
    }

    public int getWaterTarget() {
        return waterTarget;
    }

    public void setWaterTarget(int waterTarget) {
        this.waterTarget = waterTarget;
    }

    protected WaterRemind(Parcel in) {
        isOpen = in.readByte() != 0;
        // Each nested object is read with its own class loader so the platform can build it. A
        // null written by writeParcelable reads back as null.
        daiyRemind = in.readParcelable(DaiyRemind.class.getClassLoader());
        intervalRemind = in.readParcelable(IntervalRemind.class.getClassLoader());
        waterTarget = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isOpen ? 1 : 0));
        dest.writeParcelable(daiyRemind, flags);
        dest.writeParcelable(intervalRemind, flags);
        dest.writeInt(waterTarget);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WaterRemind> CREATOR = new Creator<WaterRemind>() {
        @Override
        public WaterRemind createFromParcel(Parcel in) {
            return new WaterRemind(in);
        }

        @Override
        public WaterRemind[] newArray(int size) {
            return new WaterRemind[size];
        }
    };
}
