/*
 * Holds one day's values: a float count, a days string, an int wk, an int type and a list of
 * HourItem entries. Each one is read and written through a plain getter and setter.
 */
package com.bralelio.net.model.step;

import com.bralelio.net.model.step.item.HourItem;

import java.io.Serializable;
import java.util.List;

public class DataDayValue implements Serializable {
    private float count;
    private String days;
    private int wk;

    /**
     * Stays null until setHourItems is called. The getter hands back this same list object, so a
     * change made through it shows here too.
     */
    private List<HourItem> hourItems;

    public float getCount() {
        return count;
    }

    public void setCount(float count) {
        this.count = count;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public int getWk() {
        return wk;
    }

    public void setWk(int wk) {
        this.wk = wk;
    }

    public List<HourItem> getHourItems() {
        return hourItems;
    }

    public void setHourItems(List<HourItem> hourItems) {
        this.hourItems = hourItems;
    }

    /**
     * Declared after the other accessors but part of the same object, and it reads 0 until setType
     * runs.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
