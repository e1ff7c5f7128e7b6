/*
 * Holds one alarm's fields. The id is fixed by the constructor and the rest are set afterwards.
 * The object can cross a Binder call, where writeToParcel and the Parcel constructor keep the same
 * field order: id, hour, minute, repeat, enable.
 */
package com.velrobex.watch.smart.model.alarm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One alarm on the watch, sent inside AlarmBody as JSON: id, time, repeat days and the enable
 * flag (1 on).
 */
public class AlarmItem implements Parcelable {
    private int id;
    private int hour;
    private int minute;
    private int[] repeat;
    private int enable;

    /**
     * Only the id is set here; hour, minute and enable stay 0 and repeat stays null until their
     * setters run.
     */
    public AlarmItem(int id) {
        this.id = id;
    }

    protected AlarmItem(Parcel in) {
        id = in.readInt();
        hour = in.readInt();
        minute = in.readInt();
        // createIntArray returns null when a null array was written, so a null repeat stays null
        // across the Parcel instead of turning into an empty array.
        repeat = in.createIntArray();
        enable = in.readInt();
    }

    public static final Creator<AlarmItem> CREATOR = new Creator<AlarmItem>() {
        @Override
        public AlarmItem createFromParcel(Parcel in) {
            return new AlarmItem(in);
        }

        @Override
        public AlarmItem[] newArray(int size) {
            return new AlarmItem[size];
        }
    };

    public int getId() {
        return id;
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

    /**
     * Returns the stored array itself, so a caller that changes its elements changes this item
     * too.
     */
    public int[] getRepeat() {
        return repeat;
    }

    public void setRepeat(int[] repeat) {
        this.repeat = repeat;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeIntArray(repeat);
        dest.writeInt(enable);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
