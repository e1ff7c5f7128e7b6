/*
 * Forecast of one day: fxDate and weekDay can be set, while the text, icon and temperatures come
 * only from parsing. The icon and temperatures are boxed Integers, so a missing value reads back
 * as null, and unboxing that into an int throws.
 */
package com.bralelio.net.model.weather;

import java.io.Serializable;

/**
 * Forecast of one day; fxDate in epoch seconds, weekDay an index into the week names.
 */
public class DailyModel implements Serializable {

    private long fxDate;
    /**
     * weekDay is stored on its own and not derived from fxDate, so setting one does not change the
     * other.
     */
    private int weekDay;
    private String textDay;
    private Integer iconDay;
    private String iconDayPicUrl;
    private Integer tempMax;
    private Integer tempMin;

    public long getFxDate() {
        return fxDate;
    }

    public void setFxDate(long fxDate) {
        this.fxDate = fxDate;
    }

    public int getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
    }

    public String getTextDay() {
        return textDay;
    }

    public Integer getIconDay() {
        return iconDay;
    }

    public String getIconDayPicUrl() {
        return iconDayPicUrl;
    }

    public Integer getTempMax() {
        return tempMax;
    }

    public Integer getTempMin() {
        return tempMin;
    }
}
