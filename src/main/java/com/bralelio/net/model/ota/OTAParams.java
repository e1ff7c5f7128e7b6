/*
 * Carries three strings between Android components as a Parcelable: writeToParcel flattens them,
 * and the Parcel constructor, reached through CREATOR, rebuilds them. Both sides depend on the
 * same fixed field order.
 */
package com.bralelio.net.model.ota;

import android.os.Parcel;
import android.os.Parcelable;

public class OTAParams implements Parcelable {

    private String customerno;

    private String devicetype;

    private String version;

    public OTAParams() {
    }

    /**
     * Reads back in the order writeToParcel wrote, which is customerno, then devicetype, then
     * version. Changing the order on only one side would put each value into the wrong field.
     */
    protected OTAParams(Parcel in) {
        customerno = in.readString();
        devicetype = in.readString();
        version = in.readString();
    }

    /**
     * Android looks up this static field to recreate instances. newArray returns an array whose
     * slots are all null.
     */
    public static final Creator<OTAParams> CREATOR = new Creator<OTAParams>() {
        @Override
        public OTAParams createFromParcel(Parcel in) {
            return new OTAParams(in);
        }

        @Override
        public OTAParams[] newArray(int size) {
            return new OTAParams[size];
        }
    };

    public String getCustomerno() {
        return customerno;
    }

    public void setCustomerno(String customerno) {
        this.customerno = customerno;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(customerno);
        dest.writeString(devicetype);
        dest.writeString(version);
    }
}
