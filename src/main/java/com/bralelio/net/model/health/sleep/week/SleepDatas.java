/*
 * A read-only day row of a week reply. Boxed fields read as null when absent, and the time strings
 * are returned as given, never parsed here.
 */
package com.bralelio.net.model.health.sleep.week;

import java.io.Serializable;

/**
 * One day of a sleep week: weekday 1..7, date "yyyy-MM-dd", stage times as "H:MM" strings and
 * start and end in epoch seconds.
 */
public class SleepDatas implements Serializable {

    private Integer wk;
    /**
     * Returned as the string given, not turned into a date object.
     */
    private String days;
    private String total;
    private String sober;
    private String rem;
    private String deepsleep;
    private String lightsleep;
    private Long starttime;
    private Long endtime;

    public Integer getWk() {
        return wk;
    }

    public String getDays() {
        return days;
    }

    public String getTotal() {
        return total;
    }

    public String getSober() {
        return sober;
    }

    public String getRem() {
        return rem;
    }

    public String getDeepsleep() {
        return deepsleep;
    }

    public String getLightsleep() {
        return lightsleep;
    }

    public Long getStarttime() {
        return starttime;
    }

    public Long getEndtime() {
        return endtime;
    }
}
