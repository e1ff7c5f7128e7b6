/*
 * Serializable single weighing entry holding its time, measured value, difference, grouping time
 * and a preformatted display string.
 */
package com.bralelio.net.model.weigth;

import java.io.Serializable;

public class WeightItem implements Serializable {

    private long measuredate;//称重时间
    private float measurevalue;//测量的数值
    /**
     * The difference is stored, not computed, and nothing here derives it from measurevalue, so
     * whoever builds the list must set it.
     */
    private float diff;//差值
    private long groupDate; //用来分组的时间

    /**
     * No format is defined for this string here, and it stays null until set.
     */
    private String formatStr;

    public long getMeasuredate() {
        return measuredate;
    }

    public void setMeasuredate(long measuredate) {
        this.measuredate = measuredate;
    }

    public float getMeasurevalue() {
        return measurevalue;
    }

    public void setMeasurevalue(float measurevalue) {
        this.measurevalue = measurevalue;
    }

    public float getDiff() {
        return diff;
    }

    public void setDiff(float diff) {
        this.diff = diff;
    }

    public long getGroupDate() {
        return groupDate;
    }

    public void setGroupDate(long groupDate) {
        this.groupDate = groupDate;
    }

    public String getFormatStr() {
        return formatStr;
    }

    public void setFormatStr(String formatStr) {
        this.formatStr = formatStr;
    }
}
