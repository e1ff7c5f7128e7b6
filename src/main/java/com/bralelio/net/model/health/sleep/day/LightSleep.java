/*
 * A read-only reply object with boxed fields, so a field missing from the reply stays null.
 */
package com.bralelio.net.model.health.sleep.day;

import java.io.Serializable;

/**
 * One nap or light-sleep span of a day; sleeptype 0 is a listed nap, times in epoch seconds, total in minutes.
 */
public class LightSleep implements Serializable {

    private Integer sleeptype;
    private Long starttime;
    private Long endtime;
    private Integer total;

    /**
     * Unboxing a null Integer into an int throws NullPointerException, so check for null before
     * assigning it to an int.
     */
    public Integer getSleeptype() {
        return sleeptype;
    }

    public Long getStarttime() {
        return starttime;
    }

    public Long getEndtime() {
        return endtime;
    }

    public Integer getTotal() {
        return total;
    }
}
