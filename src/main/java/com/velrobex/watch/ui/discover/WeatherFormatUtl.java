/*
 * Converts network weather data into the watch model that WeatherPage serializes with Gson. Each
 * daily entry is copied field by field into a WatchDay, and the current conditions into a
 * WatchNow. The address becomes a WatchAddress with its coordinates stored as scaled integers.
 */
package com.velrobex.watch.ui.discover;

import com.velrobex.watch.smart.model.weather.WatchAddress;
import com.velrobex.watch.smart.model.weather.WatchDay;
import com.velrobex.watch.smart.model.weather.WatchNow;
import com.velrobex.watch.smart.model.weather.WatchWeather;
import com.bralelio.net.model.weather.Address;
import com.bralelio.net.model.weather.DailyModel;
import com.bralelio.net.model.weather.NowModel;
import com.bralelio.net.model.weather.WeatherData;

import java.util.ArrayList;
import java.util.List;

public class WeatherFormatUtl {
    public static WatchWeather formatWeather(WeatherData data, Address address){
        // Null data returns null without building any watch model.
        if(data==null)
            return null;
        List<DailyModel> dailys=data.getDaily();
        NowModel now =data.getNow();
        //提供给watch
        List<WatchDay> cdays=new ArrayList<>();
        // A missing daily list leaves an empty list rather than null, so Gson writes an empty
        // array.
        if(dailys!=null) {
            for (DailyModel daily : dailys) {
                WatchDay clockDay = new WatchDay();
                clockDay.setFxDate(daily.getFxDate());
                clockDay.setIconDay(daily.getIconDay());
                clockDay.setTempMax(daily.getTempMax());
                clockDay.setTempMin(daily.getTempMin());
                clockDay.setTextDay(daily.getTextDay());
                cdays.add(clockDay);
            }
        }
        WatchNow clockNow=new WatchNow();
        // Without current conditions, the WatchNow is still attached with its default field
        // values.
        if(now!=null){
            clockNow.setHumidity(now.getHumidity());
            clockNow.setIconNight(now.getIconNight());
            clockNow.setTemp(now.getTemp()==null?0:now.getTemp().intValue());
            clockNow.setUvIndex(now.getUvIndex());
            clockNow.setWindScale(now.getWindScale());
            clockNow.setTextNight(now.getTextNight());
        }
        WatchAddress clockAddress=new WatchAddress(address.getCity(),address.getDetail());
        // Coordinates are scaled by 10^7 and truncated toward zero to a long, which keeps seven
        // decimals. Latitude 22.5 becomes 225000000 and longitude 113.25 becomes 1132500000.
        Double dlat=Math.pow(10.0,7)*address.getLat();
        Double dlon=Math.pow(10.0,7)*address.getLon();
        clockAddress.setLat(dlat.longValue());
        clockAddress.setLon(dlon.longValue());
        //手表上使用的
        WatchWeather clock = new WatchWeather();
        clock.setAddress(clockAddress);
        clock.setDaily(cdays);
        clock.setNow(clockNow);
        return clock;
    }
}
