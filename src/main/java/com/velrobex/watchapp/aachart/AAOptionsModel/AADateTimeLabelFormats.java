/*
 * Holds one format string per time unit, from millisecond up to year. Each of the eight setters
 * assigns its own field and returns this, so formats can be built in one chain such as new
 * AADateTimeLabelFormats().hour(a).day(b). Units that are never set stay null.
 */
package com.velrobex.watchapp.aachart.AAOptionsModel;

public class AADateTimeLabelFormats {
    public String millisecond;
    public String second;
    public String minute;
    public String hour;
    public String day;
    public String week;
    public String month;
    public String year;

    public AADateTimeLabelFormats millisecond(String prop){
        millisecond = prop;
        return this;
    }
    public AADateTimeLabelFormats second(String prop){
        second = prop;
        return this;
    }
    public AADateTimeLabelFormats minute(String prop){
        minute = prop;
        return this;
    }
    public AADateTimeLabelFormats hour(String prop){
        hour = prop;
        return this;
    }
    public AADateTimeLabelFormats day(String prop){
        day = prop;
        return this;
    }
    public AADateTimeLabelFormats week(String prop){
        week = prop;
        return this;
    }
    public AADateTimeLabelFormats month(String prop){
        month = prop;
        return this;
    }
    public AADateTimeLabelFormats year(String prop){
        year = prop;
        return this;
    }
}
