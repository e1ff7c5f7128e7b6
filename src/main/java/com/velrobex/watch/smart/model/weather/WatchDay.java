/*
 * Serializable, write-only holder of one forecast day. The Integer fields stay null when never
 * set, so a missing value can be told apart from 0, while fxDate is a primitive long that starts
 * at 0.
 */
package com.velrobex.watch.smart.model.weather;

import java.io.Serializable;

/**
 * One day of the forecast for the watch.
 */
public class WatchDay implements Serializable {
    private long fxDate;
    private Integer iconDay;
    private Integer tempMax;
    private Integer tempMin;
    private String textDay;

    public void setFxDate(long fxDate) {
        this.fxDate = fxDate;
    }

    public void setIconDay(Integer iconDay) {
        this.iconDay = iconDay;
    }

    public void setTempMax(Integer tempMax) {
        this.tempMax = tempMax;
    }

    public void setTempMin(Integer tempMin) {
        this.tempMin = tempMin;
    }

    public void setTextDay(String textDay) {
        this.textDay = textDay;
    }
}
