/*
 * A read-only pair of heart-rate bounds; min and max are ints, so a missing value reads as 0, not
 * null.
 */
package com.bralelio.net.model.heart;

import java.io.Serializable;

/**
 * Lowest and highest heart rate of one hour (its list index), or of the day named by durtime.
 */
public class HeartHourItem implements Serializable {

    /**
     * Kept as the string given and never parsed here.
     */
    private String durtime;
    private int min;
    private int max;

    public String getDurtime() {
        return durtime;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }
}
