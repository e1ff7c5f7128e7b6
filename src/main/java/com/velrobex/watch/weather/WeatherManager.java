/*
 * Gives the rest of the app one shared handle on the bound weather service. weather() lazily
 * creates a single instance with double-checked locking, and init binds WeatherService with
 * BIND_AUTO_CREATE. The connection callbacks store the service reference when it connects and
 * clear it when it disconnects. Every other method forwards to that service; while it is not
 * bound, each one does nothing or returns null, so calls made before the connection arrives are
 * dropped.
 */
package com.velrobex.watch.weather;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.velrobex.watch.weather.service.OnWeatherListener;
import com.velrobex.watch.weather.service.WeatherService;
import com.bralelio.net.model.weather.Address;
import com.bralelio.net.model.weather.LiviIndexItem;
import com.bralelio.net.model.weather.WeatherData;

import java.util.List;

public class WeatherManager {


    /**
     * Only instance, created on the first weather() call and then reused.
     */
    private static WeatherManager instance;
    /**
     * Set by the connection callbacks. It is null until binding completes and again after a
     * disconnect, which is why each forwarding method checks it first.
     */
    private WeatherService service;

    public static WeatherManager weather() {
        if (instance == null) {
            synchronized (WeatherManager.class) {
                if (instance == null) {
                    instance = new WeatherManager();
                }
            }
        }
        return instance;
    }

    /**
     * Binding completes asynchronously, so the service stays null for a while after this returns.
     */
    public void init(Context context) {
        context.bindService(new Intent(context, WeatherService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The listener is only handed over if the service is already connected; it is not kept here,
     * so a listener set before binding is lost.
     */
    public void setOnWeatherListener(OnWeatherListener listener) {
        if (service == null) {
            return;
        }
        service.setOnWeatherListener(listener);
    }

    /***
     * 重新定位
     */
    public void onStartLocation() {
        if (service == null) {
            return;
        }
        service.onStartLocation();
    }

    /***
     * 获取生活建议列表
     *
     * @return
     */
    public List<LiviIndexItem> getLiviIndexDatas() {
        if (service == null) {
            return null;
        }
        return service.getLiviIndexDatas();
    }

    /***
     * 获取天气数据
     *
     * @return
     */
    public WeatherData getWeatherData() {
        if (service == null) {
            return null;
        }
        return service.getWeatherData();
    }

    /***
     * 获取地址信息
     *
     * @return
     */
    public Address getAddress() {
        if (service == null) {
            return null;
        }
        return service.getAddress();
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is the WeatherBinder returned by WeatherService.onBind, which exposes the
            // service object itself.
            WeatherManager.this.service = ((WeatherService.WeatherBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            WeatherManager.this.service = null;
        }
    };
}
