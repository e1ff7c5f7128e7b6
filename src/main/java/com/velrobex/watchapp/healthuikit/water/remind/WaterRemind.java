/*
 * Holds a water-drinking reminder setting (an on/off switch, a daily target and two reminder
 * schedules) and writes it to an Android Parcel and reads it back. WaterSetting stores it as Gson
 * JSON and also sends it as a Parcelable intent extra, so both paths carry the same four fields.
 */
package com.velrobex.watchapp.healthuikit.water.remind;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrobex.watch.smart.model.water.IntervalRemind;

public class WaterRemind implements Parcelable {
    /**
     * 饮水提醒开关
     */
    private boolean isOpen;
    /**
     * 饮水目标
     */
    private int waterTarget;

    //日定时提醒
    private DaiyRemind daiyRemind;
    //间隔提醒
    private IntervalRemind intervalRemind;

    public WaterRemind(boolean isOpen, DaiyRemind daiyRemind, IntervalRemind intervalRemind, int waterTarget) {
        this.isOpen = isOpen;
        this.daiyRemind = daiyRemind;
        this.intervalRemind = intervalRemind;
        this.waterTarget = waterTarget;
    }

    /**
     * WaterSetting returns this when nothing is stored: switch off, target 0 and both schedules
     * null.
     */
    public WaterRemind() {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly, and the boolean travels
        // as one byte, 1 or 0.
        dest.writeByte((byte) (this.isOpen ? 1 : 0));
        dest.writeParcelable(this.daiyRemind, flags);
        dest.writeParcelable(this.intervalRemind, flags);
        dest.writeInt(this.waterTarget);
    }

    /**
     * Reads in the same order writeToParcel wrote, and any nonzero byte counts as open. Each
     * nested object is read with its own class's loader.
     */
    protected WaterRemind(Parcel in) {
        this.isOpen = in.readByte() != 0;
        this.daiyRemind = in.readParcelable(DaiyRemind.class.getClassLoader());
        this.intervalRemind = in.readParcelable(IntervalRemind.class.getClassLoader());
        this.waterTarget = in.readInt();
    }

    /**
     * Lets Parcel readers and Intent extras rebuild instances through the protected Parcel
     * constructor.
     */
    public static final Creator<WaterRemind> CREATOR = new Creator<WaterRemind>() {
        @Override
        public WaterRemind createFromParcel(Parcel source) {
            return new WaterRemind(source);
        }

        @Override
        public WaterRemind[] newArray(int size) {
            return new WaterRemind[size];
        }
    };
}
