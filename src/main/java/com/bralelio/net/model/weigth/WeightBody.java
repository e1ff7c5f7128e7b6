package com.bralelio.net.model.weigth;

import java.io.Serializable;

/**
 * Serializable summary of weight tracking: the display start time, the last weighing time, the
 * current BMI, basal metabolism and weight, plus the thr string.
 */
public class WeightBody implements Serializable {

    /**
     * Both times are raw long values with no unit enforced here.
     */
    private long firstDate;//开始显示的时间
    private long lastTime;//最后的称重时间

    private float bmi;//当前bmi
    /**
     * thr is a String while the other measures are floats, so callers must parse it before
     * comparing it with weight.
     */
    private String thr;//目标体重
    private float basalMeta;//当前基础代谢
    private float weight;//当前体重

    public long getFirstDate() {
        return firstDate;
    }

    public void setFirstDate(long firstDate) {
        this.firstDate = firstDate;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public float getBmi() {
        return bmi;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public String getThr() {
        return thr;
    }

    public void setThr(String thr) {
        this.thr = thr;
    }

    public float getBasalMeta() {
        return basalMeta;
    }

    public void setBasalMeta(float basalMeta) {
        this.basalMeta = basalMeta;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }
}
