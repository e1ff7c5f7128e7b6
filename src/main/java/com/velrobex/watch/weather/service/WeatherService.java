/*
 * Bound Android service that holds a partial wake lock, obtains location fixes and fetches weather
 * for each fix. onStartLocation records a start time and starts the location engine. A successful
 * fix updates the shared Address and notifies the listener, then fires two independent requests:
 * one for weather data and one for the life-index list. Their results are cached in fields and
 * pushed to the listener. A minute-tick receiver restarts location every 15 minutes, but only
 * after a first start. The getters return the cached values, which stay null until their request
 * first succeeds.
 */
package com.velrobex.watch.weather.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;

import com.velrobex.watch.map.weather.AmapLocation;
import com.velrobex.watch.map.weather.ILocationEnge;
import com.velrobex.watch.map.weather.Location;
import com.velrobex.watch.map.weather.MapClient;
import com.velrobex.watch.map.weather.OnLocationListener;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.weather.Address;
import com.bralelio.net.model.weather.LiviIndexItem;
import com.bralelio.net.model.weather.WeatherData;
import com.bralelio.net.request.OnRequestCallBack;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class WeatherService extends Service {

    /***
     * 刷新间隔时间
     */
    private static final int MINUTE = 15;
    /**
     * A single Address object is updated in place on each fix. getAddress returns this same
     * object, so holders see later changes, and it is never null.
     */
    private Address address = new Address();
    /**
     * Holds only one listener, and setting a new one replaces the old. While it is null, results
     * are still cached but nobody is told.
     */
    private OnWeatherListener weatherListener;
    private WeatherData weatherData;
    private List<LiviIndexItem> liviIndexDatas;
    private WeatherBinder binder = new WeatherBinder();
    private ILocationEnge locationEnge;

    /**
     * Time of the last location start in milliseconds; 0 until the first. The tick receiver
     * re-locates once MINUTE minutes have passed since.
     */
    private AtomicLong intevil = new AtomicLong(0);

    /**
     * Held from onCreate until onDestroy.
     */
    private PowerManager.WakeLock wakeLock;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        acquireWakeLock();
        MapClient.map().init(this);
        locationEnge = new AmapLocation(this);
        locationEnge.setLocationListener(listener);
        IntentFilter filter = new IntentFilter();
        // ACTION_TIME_TICK arrives once a minute and only reaches receivers registered at runtime.
        // It is registered here and unregistered in onDestroy.
        filter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(timeBroadReceviver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    public void setOnWeatherListener(OnWeatherListener weatherListener) {
        this.weatherListener = weatherListener;
    }

    /***
     * 定位
     */
    public void onStartLocation() {
        // Without privacy consent nothing starts and the timestamp stays unset, so the tick-driven
        // refresh also stays off.
        if (!MapClient.isAgreeProvacy(this)) {
            return;
        }
        // The timestamp is taken before starting, so the 15-minute interval is measured from this
        // request.
        intevil.set(System.currentTimeMillis());
        locationEnge.start();
    }

    /***
     * 获取地址
     *
     * @return
     */
    public Address getAddress() {
        return address;
    }

    /***
     * 获取天气数据
     *
     * @return
     */
    public WeatherData getWeatherData() {
        return weatherData;
    }

    /***
     * 获取生活建议列表
     *
     * @return
     */
    public List<LiviIndexItem> getLiviIndexDatas() {
        return liviIndexDatas;
    }

    /**
     * weatherData is only replaced on success, so a failed request keeps the previous value. The
     * failure message comes from e.getMessage().
     */
    private void onGetWeather(String longitude, String latitude) {
        NineSDK.weather().getWeather(longitude, latitude, new OnRequestCallBack<WeatherData>() {
            @Override
            public void onSuccess(WeatherData res) {
                weatherData = res;
                if (weatherListener != null) {
                    weatherListener.onWeatherData(weatherData);
                }
            }

            @Override
            public void onFailed(int code, Throwable e) {
                if (weatherListener != null) {
                    weatherListener.onFailed(code, e.getMessage());
                }
            }
        });
    }

    /**
     * This request runs independently of onGetWeather. One fix can therefore produce two result
     * callbacks, or two onFailed calls.
     */
    private void onGetWeatherSub(String longitude, String latitude) {
        NineSDK.weather().getWeatherSub(longitude, latitude, new OnRequestCallBack<List<LiviIndexItem>>() {
            @Override
            public void onSuccess(List<LiviIndexItem> res) {
                liviIndexDatas = res;
                if (weatherListener != null) {
                    weatherListener.onWeatherSubData(liviIndexDatas);
                }
            }

            @Override
            public void onFailed(int code, Throwable e) {
                if (weatherListener != null) {
                    weatherListener.onFailed(code, e.getMessage());
                }
            }
        });
    }


    private final OnLocationListener listener = new OnLocationListener() {
        @Override
        public void onLocationChanged(Location result) {
            // A nonzero code means no usable fix. The listener gets that code with the fixed text
            // "fail", and the address is left untouched.
            if (result.getCode() != 0) {
                if (weatherListener != null) {
                    weatherListener.onFailed(result.getCode(), "fail");
                }
                return;
            }
            // The shared Address is overwritten before the listener is told. The district goes
            // into detail and the street into subLocality.
            address.setLat(result.getLatitude());
            address.setLon(result.getLongitude());
            address.setCity(result.getCity());
            address.setDetail(result.getDistrict());
            address.setSubLocality(result.getStreet());
            if (weatherListener != null) {
                weatherListener.onAddress(address);
            }
            if (result.getCode() == 0) {
                // Coordinates are turned into strings by concatenation; for example, a longitude
                // of 116.4 becomes "116.4".
                onGetWeather("" + result.getLongitude(), "" + result.getLatitude());
                onGetWeatherSub("" + result.getLongitude(), "" + result.getLatitude());
            }

        }
    };

    private BroadcastReceiver timeBroadReceviver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long time = intevil.get();
            // The interval is 15*60*1000 = 900000 ms. With the last start at t, a tick at t+899000
            // does nothing, while one at t+900000 or later relocates. The check time > 0 keeps
            // this off until the first start.
            if ((System.currentTimeMillis() - time >= (MINUTE * 60 * 1000)) && time > 0) {
                // The timestamp is reset here as well as in onStartLocation. Even when the privacy
                // check blocks that call, the next attempt is still pushed 15 minutes out.
                intevil.set(System.currentTimeMillis());
                onStartLocation();
            }
        }
    };

    private void acquireWakeLock() {
        //手机唤醒
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            // PARTIAL_WAKE_LOCK keeps the CPU running while the screen is off. The lock is tagged
            // with the class's simple name.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, getClass().getSimpleName());
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing a lock that is not held throws, hence the isHeld check.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        unregisterReceiver(timeBroadReceviver);
    }

    /**
     * Returned from onBind so that clients binding in the same process can call the service's
     * methods directly.
     */
    public class WeatherBinder extends Binder {
        public WeatherService getService() {
            return WeatherService.this;
        }
    }
}
