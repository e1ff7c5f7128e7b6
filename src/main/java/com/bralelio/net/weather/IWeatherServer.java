/*
 * Callback-style weather calls: each returns a RequestTask for the request in flight and hands the
 * result to the given callback.
 */
package com.bralelio.net.weather;

import com.bralelio.net.model.weather.LiviIndexItem;
import com.bralelio.net.model.weather.WeatherData;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.RequestTask;

import java.util.List;

public interface IWeatherServer {
    RequestTask getWeather(String longitude, String latitude, OnRequestCallBack<WeatherData> callBack);

    RequestTask getWeatherSub(String longitude, String latitude, OnRequestCallBack<List<LiviIndexItem>> callBack);
}
