/*
 * Serializable bean with five daily totals and five matching rate fields: totaldistance with
 * distancerate, totalconsume with consumerate, totalstandtimes with standtimesrate, totaltimes
 * with timerate and totalsteps with steprate. It only stores values; no rate is computed from its
 * total here.
 */
package com.bralelio.net.model.home;

import java.io.Serializable;

public class TotalTodays implements Serializable {

    /**
     * Distance and consume are floats while the three count totals are ints; all are primitives
     * that read 0 until set.
     */
    private float totaldistance;
    private float totalconsume;
    private int totalstandtimes;
    private int totaltimes;
    private int totalsteps;

    /**
     * Rates are ints and cannot hold a fraction, even where the matching total is a float.
     */
    private int distancerate;
    private int consumerate;
    private int standtimesrate;
    private int timerate;
    private int steprate;


    /**
     * Accessors appear in alphabetical order rather than field order, so each rate's getter does
     * not sit next to its total's.
     */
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
