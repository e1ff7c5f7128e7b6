/*
 * Carries one sleep session between Android components as a Parcelable. It holds start and end
 * times, stage amounts kept as strings, an id, a type code and the SleepState samples inside the
 * session. The protected Parcel constructor and writeToParcel must stay field-for-field in the
 * same order, because a Parcel stores values without names. SleepState's own parcel code handles
 * each nested sample.
 */
package com.bralelio.net.model.health;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SleepItem implements Parcelable {

    private String deepsleep;
    private long endtime;
    private String lightsleep;
    private String rem;
    private int sleepid;
    private int sleeptype;
    private String sober;
    private long starttime;
    private String total;
    private List<SleepState> list;

    public SleepItem() {
    }

    /**
     * Called by CREATOR. It reads values back in the order writeToParcel wrote them, so a field
     * added to one must be added at the same position in the other.
     */
    protected SleepItem(Parcel in) {
        deepsleep = in.readString();
        endtime = in.readLong();
        lightsleep = in.readString();
        rem = in.readString();
        sleepid = in.readInt();
        sleeptype = in.readInt();
        sober = in.readString();
        starttime = in.readLong();
        total = in.readString();
        // Rebuilds each sample through SleepState.CREATOR; a null list written by writeTypedList
        // comes back as null rather than as an empty list.
        list = in.createTypedArrayList(SleepState.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed here, because Parcel.writeString records null and readString
        // returns it.
        dest.writeString(deepsleep);
        dest.writeLong(endtime);
        dest.writeString(lightsleep);
        dest.writeString(rem);
        dest.writeInt(sleepid);
        dest.writeInt(sleeptype);
        dest.writeString(sober);
        dest.writeLong(starttime);
        dest.writeString(total);
        // Writes the list length, then each SleepState's own writeToParcel output, in list order.
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        // Returns zero because no file descriptors are held in the parcelled content.
        return 0;
    }


    public String getDeepsleep() {
        return deepsleep;
    }

    public void setDeepsleep(String deepsleep) {
        this.deepsleep = deepsleep;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public String getLightsleep() {
        return lightsleep;
    }

    public void setLightsleep(String lightsleep) {
        this.lightsleep = lightsleep;
    }

    public String getRem() {
        return rem;
    }

    public void setRem(String rem) {
        this.rem = rem;
    }

    public int getSleepid() {
        return sleepid;
    }

    public void setSleepid(int sleepid) {
        this.sleepid = sleepid;
    }

    public int getSleeptype() {
        return sleeptype;
    }

    public void setSleeptype(int sleeptype) {
        this.sleeptype = sleeptype;
    }

    public String getSober() {
        return sober;
    }

    public void setSober(String sober) {
        this.sober = sober;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<SleepState> getList() {
        return list;
    }

    public void setList(List<SleepState> list) {
        this.list = list;
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparcelling, so it must
     * keep that name and type.
     */
    public static final Parcelable.Creator<SleepItem> CREATOR = new Creator<SleepItem>() {
        @Override
        public SleepItem createFromParcel(Parcel in) {
            return new SleepItem(in);
        }

        @Override
        public SleepItem[] newArray(int size) {
            // Returns an array of nulls for the framework to fill when it reads arrays of
            // SleepItem.
            return new SleepItem[size];
        }
    };
}
