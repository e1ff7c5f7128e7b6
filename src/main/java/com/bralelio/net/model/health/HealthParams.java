/*
 * Request body for a measurement upload. It holds the device mac, a measurement type, a unit and
 * the list of HealthValue readings, and it is Serializable.
 */
package com.bralelio.net.model.health;

import java.io.Serializable;
import java.util.List;

public class HealthParams implements Serializable {

    public static final int WATER = 8;
    public static final int WEIGTH = 9;

    private String mac;
    /**
     * The measurement type is held as a long, while the class constants are ints.
     */
    private long measuretype;
    private int unit;
    /**
     * Null unless set, since no constructor fills it.
     */
    private List<HealthValue> list;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public long getMeasuretype() {
        return measuretype;
    }

    public void setMeasuretype(long measuretype) {
        this.measuretype = measuretype;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public List<HealthValue> getList() {
        return list;
    }

    public void setList(List<HealthValue> list) {
        this.list = list;
    }
}
