/*
 * Holds one sleep sub-interval: start and end as Unix seconds, y start and end values, a total
 * string and an array of values. `toString` prints the times as readable dates.
 */
package com.velrobex.watch.ui.sleep.model;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class SubSlpTime {
    //起始unix时间
    private long start;
    /**
     * Also in Unix seconds, like `start`; `toString` multiplies both by 1000.
     */
    private long end;
    private float ystart;
    private float yend;
    private String total;
    /**
     * No locale or time zone is set, so output follows the device defaults. It is used only by
     * `toString`.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private Object[] valueObj;

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public float getYstart() {
        return ystart;
    }

    public void setYstart(float ystart) {
        this.ystart = ystart;
    }

    public float getYend() {
        return yend;
    }

    public void setYend(float yend) {
        this.yend = yend;
    }

    public Object[] getValueObj() {
        return valueObj;
    }

    public void setValueObj(Object[] valueObj) {
        this.valueObj = valueObj;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    @Override
    public String toString() {
        // Seconds become milliseconds here. A start of 60 prints as one minute past the epoch, in
        // the default time zone.
        return "SubSlpTime{" +
                "start=" + dateFormat.format(new Date(start * 1000L)) +
                ", end=" + dateFormat.format(new Date(end * 1000L)) +
                ", ystart=" + ystart +
                ", yend=" + yend +
                ", total=" + total +
                ", valueObj=" + Arrays.toString(valueObj) +
                '}';
    }
}
