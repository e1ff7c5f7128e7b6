/*
 * Serializable, write-only holder for current conditions. humidity, iconNight and uvIndex are
 * Integer, so an unset value stays null. temp is a primitive int that reads 0 when never set, and
 * windScale is kept as text.
 */
package com.velrobex.watch.smart.model.weather;

import java.io.Serializable;

/**
 * Current weather for the watch.
 */
public class WatchNow implements Serializable {
    private Integer humidity;
    private Integer iconNight;
    private int temp;
    private Integer uvIndex;
    private String windScale;
    private String textNight;

    public void setHumidity(Integer humidity) {
        this.humidity = humidity;
    }

    public void setIconNight(Integer iconNight) {
        this.iconNight = iconNight;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public void setUvIndex(Integer uvIndex) {
        this.uvIndex = uvIndex;
    }

    public void setWindScale(String windScale) {
        this.windScale = windScale;
    }

    public void setTextNight(String textNight) {
        this.textNight = textNight;
    }
}
