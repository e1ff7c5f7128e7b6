/*
 * Parcelable holder for the daily reminder: a checked flag, a timestamp, and an hour and minute.
 * An hour of -1 means no time has been chosen, and the settings screen and views test for it.
 * writeToParcel and the Parcel constructor use the same field order.
 */
package com.velrobex.watchapp.healthuikit.water.remind;

import android.os.Parcel;
import android.os.Parcelable;

public class DaiyRemind  implements Parcelable {

    /**是否是选中状态*/
    private boolean isCheck;
    /**设置时间的时间戳*/
    private long timeMilis;
    /**
     * -1 marks an unset time. WaterSettingActivity opens the time picker when hour is -1, and
     * RemindSettingView shows the unset text for it.
     */
    private int hour=-1;
    private int minute=-1;

    public DaiyRemind(){
    }

    /**
     * Reads the byte, long, int, int sequence that writeToParcel writes; the two must stay in
     * step.
     */
    protected DaiyRemind(Parcel in) {
        isCheck = in.readByte() != 0;
        timeMilis = in.readLong();
        hour=in.readInt();
        minute=in.readInt();
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public long getTimeMilis() {
        return timeMilis;
    }

    public void setTimeMilis(long timeMilis) {
        this.timeMilis = timeMilis;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeLong(timeMilis);
        dest.writeInt(hour);
        dest.writeInt(minute);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DaiyRemind> CREATOR = new Creator<DaiyRemind>() {
        @Override
        public DaiyRemind createFromParcel(Parcel in) {
            return new DaiyRemind(in);
        }

        @Override
        public DaiyRemind[] newArray(int size) {
            return new DaiyRemind[size];
        }
    };
}
