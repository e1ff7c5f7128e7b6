/*
 * Holds one night's sleep reply as boxed values and lists with getters only, so a missing field
 * reads as null rather than 0.
 */
package com.bralelio.net.model.health.sleep.day;

import java.io.Serializable;
import java.util.List;

/**
 * One night of sleep: start and end in epoch seconds, stage times as "H:MM" strings, stage
 * rates in percent, naps and the chart segments; every field may be null.
 */
public class SleepDayData implements Serializable {

    private Long starttime;
    private Long endtime;
    /**
     * An H:MM string such as "7:05" means 7 hours 5 minutes; this class returns it unparsed.
     */
    private String total;
    private String deepsleep;
    /**
     * A whole percent value, for example 25 for a quarter of the night.
     */
    private Integer deepsleeprate;
    private String lightsleep;
    private Integer lightsleeprate;
    private String rem;
    private Integer remrate;
    private String sober;
    private Integer soberrate;
    private Integer lightstotal;
    private List<LightSleep> lightsleeps;
    private List<SleepSeg> segs;

    public Long getStarttime() {
        return starttime;
    }

    public Long getEndtime() {
        return endtime;
    }

    public String getTotal() {
        return total;
    }

    public String getDeepsleep() {
        return deepsleep;
    }

    public Integer getDeepsleeprate() {
        return deepsleeprate;
    }

    public String getLightsleep() {
        return lightsleep;
    }

    public Integer getLightsleeprate() {
        return lightsleeprate;
    }

    public String getRem() {
        return rem;
    }

    public Integer getRemrate() {
        return remrate;
    }

    public String getSober() {
        return sober;
    }

    public Integer getSoberrate() {
        return soberrate;
    }

    public Integer getLightstotal() {
        return lightstotal;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this object; getSegs works
     * the same way.
     */
    public List<LightSleep> getLightsleeps() {
        return lightsleeps;
    }

    public List<SleepSeg> getSegs() {
        return segs;
    }
}
