/*
 * Holds one month of a measure; year, month and the display text can be set, while value and days
 * have no setters and come only from parsing.
 */
package com.bralelio.net.model.step.item;

import java.io.Serializable;
import java.util.List;

/**
 * One month of a measure: month "1".."12", zemonth its display text, value the total, days its days.
 */
public class MonthItem implements Serializable {

    private int year;
    /**
     * month is text such as "1", while year is an int, so building a date needs month parsed
     * first.
     */
    private String month;
    private String zemonth;
    private float value;
    private List<MonthDay> days;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getZemonth() {
        return zemonth;
    }

    public void setZemonth(String zemonth) {
        this.zemonth = zemonth;
    }

    public float getValue() {
        return value;
    }

    public List<MonthDay> getDays() {
        return days;
    }
}
