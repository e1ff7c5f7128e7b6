package com.bralelio.net.model.weather;

import java.io.Serializable;

/**
 * Serializable snapshot of current weather: humidity, day and night icon codes with their picture
 * strings, current, maximum and minimum temperature, day and night text, UV index and wind scale.
 * Numeric fields use boxed Integer and Float, so each stays null until set, and callers must
 * null-check before unboxing a getter result. Accessors are plain pass-throughs with no checks or
 * unit conversion.
 */
public class NowModel implements Serializable {
    /**
     * Boxed rather than primitive so that a missing value stays null instead of reading as 0.
     */
    private Integer humidity;
    private Integer iconDay;
    private String iconDayPicUrl;
    private Integer iconNight;
    private String iconNightPicUrl;
    /**
     * The temperatures carry no unit and are not range-checked, and nothing here keeps temp
     * between tempMin and tempMax.
     */
    private Float temp;
    private Float tempMax;
    private Float tempMin;
    private String textDay;
    private String textNight;
    private Integer uvIndex;
    /**
     * The wind scale is a String, unlike the numeric fields above, so it is neither parsed nor
     * range-checked.
     */
    private String windScale;

    public Integer getHumidity() {
        return humidity;
    }

    public void setHumidity(Integer humidity) {
        this.humidity = humidity;
    }

    public Integer getIconNight() {
        return iconNight;
    }

    public void setIconNight(Integer iconNight) {
        this.iconNight = iconNight;
    }


    public Float getTemp() {
        return temp;
    }

    public void setTemp(Float temp) {
        this.temp = temp;
    }

    public String getTextNight() {
        return textNight;
    }

    public void setTextNight(String textNight) {
        this.textNight = textNight;
    }

    public Integer getUvIndex() {
        return uvIndex;
    }

    public void setUvIndex(Integer uvIndex) {
        this.uvIndex = uvIndex;
    }

    public String getWindScale() {
        return windScale;
    }

    public void setWindScale(String windScale) {
        this.windScale = windScale;
    }

    public Integer getIconDay() {
        return iconDay;
    }

    public void setIconDay(Integer iconDay) {
        this.iconDay = iconDay;
    }

    public String getTextDay() {
        return textDay;
    }

    public void setTextDay(String textDay) {
        this.textDay = textDay;
    }

    public Float getTempMax() {
        return tempMax;
    }

    public void setTempMax(Float tempMax) {
        this.tempMax = tempMax;
    }

    public Float getTempMin() {
        return tempMin;
    }

    public void setTempMin(Float tempMin) {
        this.tempMin = tempMin;
    }

    public String getIconDayPicUrl() {
        return iconDayPicUrl;
    }

    public void setIconDayPicUrl(String iconDayPicUrl) {
        this.iconDayPicUrl = iconDayPicUrl;
    }

    public String getIconNightPicUrl() {
        return iconNightPicUrl;
    }

    public void setIconNightPicUrl(String iconNightPicUrl) {
        this.iconNightPicUrl = iconNightPicUrl;
    }
}
