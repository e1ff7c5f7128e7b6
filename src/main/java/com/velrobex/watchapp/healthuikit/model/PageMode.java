/*
 * Serializable holder for BMI, basal metabolism, a thr text, a BMI mode and a list of integer thr
 * range values, read and written only through plain getters and setters.
 */
package com.velrobex.watchapp.healthuikit.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PageMode implements Serializable {
    private float bmi;
    private float basalMeta;
    private String thr = "--";
    private int bmiMode;
    /**
     * Starts as an empty list rather than null; the setter swaps the reference, so it can hold
     * null.
     */
    private List<Integer> thrRange = new ArrayList<>();



    public float getBmi() {
        return bmi;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public float getBasalMeta() {
        return basalMeta;
    }

    public void setBasalMeta(float basalMeta) {
        this.basalMeta = basalMeta;
    }

    public String getThr() {
        return thr;
    }

    public void setThr(String thr) {
        this.thr = thr;
    }

    public int getBmiMode() {
        return bmiMode;
    }

    public void setBmiMode(int bmiMode) {
        this.bmiMode = bmiMode;
    }

    public List<Integer> getThrRange() {
        return thrRange;
    }

    public void setThrRange(List<Integer> thrRange) {
        this.thrRange = thrRange;
    }
}
