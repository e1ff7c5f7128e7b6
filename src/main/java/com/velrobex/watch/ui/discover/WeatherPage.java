/*
 * Pushes weather to the connected watch as Gson JSON and answers the watch's weather requests.
 * onWeatherData sends fresh data with no callback. onSyncWeather sends with a callback that stops
 * the syncing indicator and toasts the result. Nothing is sent without an address or a connection,
 * or while a HISTORY or DIAL task runs. The receive callback is added in onViewCreated and removed
 * in onDestroy.
 */
package com.velrobex.watch.ui.discover;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.api.WearCode;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.weather.WatchWeather;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.api.UIAPP;
import com.velrobex.watch.weather.WeatherManager;
import com.velrobex.watch.weather.ui.WeatherPageUI;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.model.weather.Address;
import com.bralelio.net.model.weather.WeatherData;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.callback.OnReceiveDataCallback;
import com.alvivik.wear.model.WearPacket;

import java.util.Arrays;

public class WeatherPage extends WeatherPageUI implements OnReceiveDataCallback<WearPacket> {
    /**
     * Base of the air-quality map page. Query parameters are appended directly after its trailing
     * question mark.
     */
    public final String Air_Qulity_Url="https://map.qweather.com/index.html?";
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WearManager.wz().addOnReceiveCallback(this);
    }

    @Override
    protected void onGotoAirUrl(double lat, double lon, String leve, String layer) {
        // Doubles print through string concatenation, so lat 22.5 and lon 113.25 give
        // "lat=22.5&lon=113.25", followed by the level and layer values.
        String url = Air_Qulity_Url + "lat=" + lat + "&lon=" + lon + "&level=" + leve + "&layer=" + layer;
        FRouter.build(UIAPP.AIR_WEB).withString("url", url).navigation(true);
    }

    @Override
    protected void onSyncWeather(WeatherData data, Address address) {
        if(address!=null&&WearManager.wz().isConnected()&&!WearManager.wz().isExecute(WearCode.HISTORY)&&!WearManager.wz().isExecute(WearCode.DIAL)){
            onStartSyncing();
            onSendWeatherJson(data, address, new OnSendCallBackIml<byte[]>() {
                @Override
                public void onLeResponse(LeResponse<byte[]> res) {
                    onStopSyncing();
                    // Toasts appear only while this page is the one the user sees.
                    if(isVisibleToUser()){
                        FToast.showSuccess(getActivity(), getString(R.string.sync_success_toast));
                    }
                }
                @Override
                public void onLeFailure(int error, String e) {
                    onStopSyncing();
                    if(isVisibleToUser()){
                        FToast.showWarn(getActivity(),getString(R.string.sync_fail_toast));
                    }
                }
            });

        }else {
            // When any send condition fails, the indicator stops at once, because no callback will
            // arrive.
            onStopSyncing();
        }

    }

    private void onSendWeatherJson(WeatherData data, Address address, OnLeSendCallBack callBack) {
        // These checks repeat here because onWeatherData calls this method directly, without going
        // through the guard in onSyncWeather.
        if(address!=null&&WearManager.wz().isConnected()&&!WearManager.wz().isExecute(WearCode.HISTORY)&&!WearManager.wz().isExecute(WearCode.DIAL)){
            WatchWeather clock = WeatherFormatUtl.formatWeather(data,address);
            WearManager.wz().syncWeather(new Gson().toJson(clock),callBack);
        }
    }
    @Override
    public void onWeatherData(WeatherData data) {
        super.onWeatherData(data);
        Address address=WeatherManager.weather().getAddress();
        // A null callback makes this automatic push run with no indicator or toast.
        onSendWeatherJson(data,address,null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WearManager.wz().removeOnReceiveCallback(this);
    }

    @Override
    public void onReceiveData(WearPacket packet) {
        // The packet id is compared byte by byte with the weather request command. A match starts
        // a new location lookup through WeatherManager.
        if(Arrays.equals(CMD.REC_WEATHER.getBytes(),packet.getId())){
            WeatherManager.weather().onStartLocation();
        }
    }
}
