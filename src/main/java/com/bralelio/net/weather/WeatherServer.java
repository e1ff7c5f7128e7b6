/*
 * Adapts IWeatherProvider's Observables to the callback interface. Each call subscribes on the IO
 * scheduler, retries failed attempts, delivers results on the Android main thread through an
 * ISubscriber that wraps the callback, and returns the Subscription wrapped as a RequestTask.
 */
package com.bralelio.net.weather;

import com.bralelio.net.model.weather.LiviIndexItem;
import com.bralelio.net.model.weather.WeatherData;
import com.bralelio.net.request.ISubscriber;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.RequestTask;
import com.bralelio.net.request.RequestTaskIml;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WeatherServer implements IWeatherServer {


    private IWeatherProvider provider;

    public WeatherServer(IWeatherProvider provider) {
        this.provider = provider;
    }

    @Override
    public RequestTask getWeather(String longitude, String latitude, OnRequestCallBack<WeatherData> callBack) {
        Subscription subscription = provider.getWeather(longitude, latitude)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<WeatherData>(callBack));
        // Callers get back a RequestTask rather than the Rx Subscription.
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask getWeatherSub(String longitude, String latitude, OnRequestCallBack<List<LiviIndexItem>> callBack) {
        // The sub-index endpoint takes one location query built as "longitude,latitude", for
        // example "116.4,39.9".
        Subscription subscription = provider.getWeatherSub(longitude + "," + latitude)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<List<LiviIndexItem>>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }
}
