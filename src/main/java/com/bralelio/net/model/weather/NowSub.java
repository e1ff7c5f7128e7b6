package com.bralelio.net.model.weather;

import java.io.Serializable;

/**
 * Serializable supplement to the current weather, holding sunrise and sunset, warning text and its
 * sender, precipitation, visibility, pressure, air quality index and category, and a summary.
 * Every field is a String, including the numeric-looking ones such as visibility and pressure.
 * Callers therefore parse these values themselves and must handle null or non-numeric text.
 */
public class NowSub implements Serializable {
    private String sunrise;
    private String sunset;
    /**
     * The warning and its sender are set independently, and nothing ties one to the other being
     * present.
     */
    private String warning;
    private String warningsender;
    private String precip;//降水量（降雨）
    private String vis;//能见度，千米
    private String pressure;
    /**
     * aqi and aqiCategory are separate strings, and nothing here keeps the category consistent
     * with the index value.
     */
    private String aqi;
    private String aqiCategory;
    private String summary;

    public String getSunrise() {
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public String getWarning() {
        return warning;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public String getWarningsender() {
        return warningsender;
    }

    public void setWarningsender(String warningsender) {
        this.warningsender = warningsender;
    }

    public String getPrecip() {
        return precip;
    }

    public void setPrecip(String precip) {
        this.precip = precip;
    }

    public String getVis() {
        return vis;
    }

    public void setVis(String vis) {
        this.vis = vis;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public String getAqiCategory() {
        return aqiCategory;
    }

    public void setAqiCategory(String aqiCategory) {
        this.aqiCategory = aqiCategory;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
