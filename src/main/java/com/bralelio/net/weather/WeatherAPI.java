/*
 * Holds path constants for the weather endpoints, the same paths that IWeatherProvider declares.
 */
package com.bralelio.net.weather;

import com.bralelio.net.api.HostApi;

public class WeatherAPI extends HostApi {

    //天气信息
    public static final String GET_WEATHER = "/wether/getWeather/";

    //天气生活指数
    public static final String GET_WEATHER_SUB = "/wether/getWeatherSub";

}
