/*
 * Read-only day entry of a month's water record; count is a whole percent, so 1500 ml of a 2000 ml
 * target reads 75.
 */
package com.bralelio.net.model.water;

import java.io.Serializable;

/**
 * Water of one day of a month: days in epoch seconds, count in percent of the target.
 */
public class WaterMItem implements Serializable {

    private long days;
    private int count;

    public long getDays() {
        return days;
    }

    public int getCount() {
        return count;
    }
}
