/*
 * Serializable bean describing one sleep segment: a status code, bgtime and endtime as Long
 * values, and an Integer diff.
 */
package com.bralelio.net.model.health.sleep.day;

import java.io.Serializable;

public class SleepSeg implements Serializable {

    private Integer status;
    private Long bgtime;
    private Long endtime;
    /**
     * diff is stored on its own; nothing here derives it from bgtime and endtime, so whoever fills
     * the bean must keep the three consistent.
     */
    private Integer diff;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getBgtime() {
        return bgtime;
    }

    public void setBgtime(Long bgtime) {
        this.bgtime = bgtime;
    }

    public Long getEndtime() {
        return endtime;
    }

    public void setEndtime(Long endtime) {
        this.endtime = endtime;
    }

    public Integer getDiff() {
        return diff;
    }

    public void setDiff(Integer diff) {
        this.diff = diff;
    }
}
