/*
 * Callback contract the weather service uses to push one listener a new address, current weather,
 * the life-advice list, or a failure code with its message.
 */
package com.velrobex.watch.weather.service;

import com.bralelio.net.model.weather.Address;
import com.bralelio.net.model.weather.LiviIndexItem;
import com.bralelio.net.model.weather.WeatherData;

import java.util.List;

public interface OnWeatherListener {


    void onAddress(Address address);

    void onWeatherData(WeatherData weatherData);

    void onWeatherSubData(List<LiviIndexItem> liviIndexDatas);

    void onFailed(int code, String msg);
}
