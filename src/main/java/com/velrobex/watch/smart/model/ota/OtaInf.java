/*
 * Write-only holder of six values. It has setters and no getters, so the fields are read by code
 * that walks them directly, such as a JSON serializer. Unset fields stay 0.
 */
package com.velrobex.watch.smart.model.ota;

/**
 * Firmware file description sent to the watch as JSON before a legacy OTA transfer: size, type,
 * the force flag and the version as major.mid.minor.
 */
public class OtaInf {
    private long size;
    private int type;
    /**
     * The force flag is kept as an int, not a boolean, so it is sent as a number.
     */
    private int isForced;
    private int major;
    private int mid;
    private int minor;

    public void setSize(long size) {
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIsForced(int isForced) {
        this.isForced = isForced;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }
}
