/*
 * Retrofit declarations of the two weather endpoints, each returning an RxJava Observable of a
 * ResultBody wrapper.
 */
package com.bralelio.net.weather;

import com.bralelio.net.model.ResultBody;
import com.bralelio.net.model.weather.LiviIndexItem;
import com.bralelio.net.model.weather.WeatherData;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface IWeatherProvider {


    /**
     * Longitude and latitude fill a single path segment, joined by a comma.
     */
    @GET("/wether/getWeather/{longitude},{latitude}")
    Observable<ResultBody<WeatherData>> getWeather(@Path("longitude") String longitude, @Path("latitude") String latitude);

    @GET("/wether/getWeatherSub")
    Observable<ResultBody<List<LiviIndexItem>>> getWeatherSub(@Query("location") String location);

}
