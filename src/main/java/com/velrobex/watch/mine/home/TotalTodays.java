/*
 * Serializable record of five int rate fields and five totals covering time, consumption,
 * distance, stand count and steps, with plain getters and setters. No field is computed from
 * another, so rates and totals agree only if callers set them together.
 */
package com.velrobex.watch.mine.home;

import java.io.Serializable;

public class TotalTodays implements Serializable {
    /**
     * Rates are plain ints with no range check; any scaling is left to whoever sets them.
     */
    private int timerate;
    private int consumerate;
    private int distancerate;
    private int standtimesrate;
    private int steprate;
    /**
     * Consumption and distance totals are float, so they keep fractions. The stand, step and time
     * totals are int, and every field defaults to 0 when unset.
     */
    private float totalconsume;
    private float totaldistance;
    private int totalstandtimes;
    private int totalsteps;
    private int totaltimes;

    public int getConsumerate() {
        return consumerate;
    }

    public void setConsumerate(int consumerate) {
        this.consumerate = consumerate;
    }

    public int getDistancerate() {
        return distancerate;
    }

    public void setDistancerate(int distancerate) {
        this.distancerate = distancerate;
    }

    public int getStandtimesrate() {
        return standtimesrate;
    }

    public void setStandtimesrate(int standtimesrate) {
        this.standtimesrate = standtimesrate;
    }

    public int getSteprate() {
        return steprate;
    }

    public void setSteprate(int steprate) {
        this.steprate = steprate;
    }

    public int getTimerate() {
        return timerate;
    }

    public void setTimerate(int timerate) {
        this.timerate = timerate;
    }

    public float getTotalconsume() {
        return totalconsume;
    }

    public void setTotalconsume(float totalconsume) {
        this.totalconsume = totalconsume;
    }

    public float getTotaldistance() {
        return totaldistance;
    }

    public void setTotaldistance(float totaldistance) {
        this.totaldistance = totaldistance;
    }

    public int getTotalstandtimes() {
        return totalstandtimes;
    }

    public void setTotalstandtimes(int totalstandtimes) {
        this.totalstandtimes = totalstandtimes;
    }

    public int getTotalsteps() {
        return totalsteps;
    }

    public void setTotalsteps(int totalsteps) {
        this.totalsteps = totalsteps;
    }

    public int getTotaltimes() {
        return totaltimes;
    }

    public void setTotaltimes(int totaltimes) {
        this.totaltimes = totaltimes;
    }
}
