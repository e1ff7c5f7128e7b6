/*
 * Read-only weight report set by parsing; max and min arrive with their own dates, so showing the
 * extremes needs no scan of list.
 */
package com.bralelio.net.model.weigth;

import java.io.Serializable;
import java.util.List;

/**
 * Weight report: readings in ascending date order, and the highest and lowest with their dates.
 */
public class WeightReportBody implements Serializable {

    private List<WeightItem> list;
    private float max;
    private long maxdate;
    private float min;
    private long mindate;

    public List<WeightItem> getList() {
        return list;
    }

    public float getMax() {
        return max;
    }

    public long getMaxdate() {
        return maxdate;
    }

    public float getMin() {
        return min;
    }

    public long getMindate() {
        return mindate;
    }
}
