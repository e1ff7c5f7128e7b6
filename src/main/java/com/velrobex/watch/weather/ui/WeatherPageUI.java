/*
 * Fragment that shows the weather pushed by the service and lets the user refresh it. On view
 * creation it finds its widgets and registers itself as the service listener through
 * WeatherManager. Lazy init, pull-to-refresh, an address tap and becoming visible each check
 * location access, then call loadWeatherInfo, which shows the spinner and asks the service to
 * relocate. The service callbacks then fill the header, the daily list, the parameter view and the
 * life-index view, and stop the spinner. Air-quality taps and the sync button pass data to
 * onGotoAirUrl and onSyncWeather, which are empty here for subclasses to fill.
 */
package com.velrobex.watch.weather.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrobex.watch.common.basic.BasicFragment;
import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.permission.PermissionContract;
import com.velrobex.watch.common.permission.PermissionUtil;
import com.velrobex.watch.common.permission.PermissionsMG;
import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.weather.R;
import com.velrobex.watch.weather.WeatherManager;
import com.velrobex.watch.weather.service.OnWeatherListener;
import com.velrobex.watch.weather.view.DayListView;
import com.velrobex.watch.weather.view.LiviIndexView;
import com.velrobex.watch.weather.view.OtherParamsView;
import com.velrobex.watch.weather.view.WeatherHeadView;
import com.velrobex.watch.widgets.dialog.PermissionDialog;
import com.bralelio.net.model.weather.Address;
import com.bralelio.net.model.weather.LiviIndexItem;
import com.bralelio.net.model.weather.WeatherData;

import java.util.List;

public class WeatherPageUI extends BasicFragment implements OnWeatherListener, SwipeRefreshLayout.OnRefreshListener {


    private DayListView dayListView;
    private OtherParamsView paramsView;
    private LiviIndexView liviView;
    private NestedScrollView scrollView;
    private SwipeRefreshLayout swpLayout;
    private WeatherHeadView headView;
    /**
     * The last data received through onWeatherData; the air-quality tap reads it.
     */
    private WeatherData weatherData;
    /**
     * Supplied by the host and passed to the scroll view in onViewCreated, so it must be set
     * before then to take effect.
     */
    private NestedScrollView.OnScrollChangeListener onScrollChangeListener;

    @Override
    protected int setContentView() {
        return R.layout.weather_page;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only logs; nothing is wired up for such a context.
        if (context instanceof NestedScrollView.OnScrollChangeListener) {
            Log.e("onAttach: ", "测试");
        }
    }

    public void setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        swpLayout = view.findViewById(R.id.swp_layout);
        scrollView = view.findViewById(R.id.weather_scorll);
        headView = view.findViewById(R.id.weather_headview);
        dayListView = view.findViewById(R.id.daylistview);
        paramsView = view.findViewById(R.id.paramsview);
        liviView = view.findViewById(R.id.liviView);
        // This only takes effect if the service is already bound, because WeatherManager drops the
        // listener otherwise.
        WeatherManager.weather().setOnWeatherListener(this);
        scrollView.setOnScrollChangeListener(onScrollChangeListener);
        paramsView.setOnAirClicklistener(v -> {
            // The tap needs both the weather data and its now-sub block, plus a non-null address;
            // if any is missing, nothing happens.
            if (weatherData != null && weatherData.getNowSub() != null) {
                String leve = weatherData.getNowSub().getAqi();
                Address address = WeatherManager.weather().getAddress();
                if (address != null) {
                    onGotoAirUrl(address.getLat(), address.getLon(), leve, "air");
                }
            }

        });
        headView.setOnSyncListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the service's cached values directly, which are null before binding or
                // before the first successful fetch.
                WeatherData data = WeatherManager.weather().getWeatherData();
                Address address = WeatherManager.weather().getAddress();
                onSyncWeather(data, address);
            }
        });
        headView.setOnAddressListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkPermission returns false it has already shown a dialog, so the tap
                // either starts location or prompts the user.
                if (checkPermission()) {
                    loadWeatherInfo();
                }

            }
        });
        swpLayout.setOnRefreshListener(this);
    }

    @Override
    protected void onLazyInitView(Bundle savedInstanceState) {
        if (checkPermission()) {
            // The cached address and data are shown first, so the page is not empty while the new
            // fix is awaited.
            headView.setAddress(WeatherManager.weather().getAddress());
            headView.setData(WeatherManager.weather().getWeatherData());
            loadWeatherInfo();
        }
    }


    @Override
    public void onRefresh() {
        if (checkPermission()) {
            headView.setAddress(WeatherManager.weather().getAddress());
            headView.setData(WeatherManager.weather().getWeatherData());
            loadWeatherInfo();
        } else {
            // No location is started, so no callback will come to clear the spinner; it is stopped
            // here.
            swpLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onVisibleToUser(boolean isVisibleToUser) {
        boolean permisson = PermissionsMG.isHasPermission(getActivity(), PermissionContract.Group.LOCATION);
        boolean location = PermissionUtil.isLocationEnabled(getContext());
        // Loads on its own only when the page is visible, permission is granted, location is on
        // and nothing is cached yet. It shows no dialog, because it does not go through
        // checkPermission.
        if (isVisibleToUser && permisson && location && WeatherManager.weather().getWeatherData() == null) {
            loadWeatherInfo();
        }
        // After a unit change the page is redrawn from cached data. Only the temperature edit flag
        // is cleared here.
        if (UnitSetting.isTempUnitEdit() || UnitSetting.isUnitEdit()) {
            onWeatherData(WeatherManager.weather().getWeatherData());
            UnitSetting.setTempUnitEdit(false);
        }
    }

    private OnPermission onPermission = new OnPermission() {
        @Override
        public void hasPermission(List<String> granted, boolean isAll) {
            // Weather is loaded only when every requested location permission is granted; the
            // denial callback does nothing.
            if (isAll) {
                loadWeatherInfo();
            }

        }

        @Override
        public void noPermission(List<String> denied, boolean quick) {

        }
    };

    /**
     * Returns true only when system location is on and the location permission is held. The system
     * setting is checked first. Each failure shows a bottom dialog whose confirm button opens
     * location settings or requests the permission, and returns false so that the caller does not
     * load.
     */
    private boolean checkPermission() {
        if (!PermissionUtil.isLocationEnabled(getContext())) {
            PermissionDialog dialog = new PermissionDialog(getActivity());
            dialog.setMessage(getString(R.string.permission_weather_service));
            dialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    PermissionUtil.gotoLcationStting(getActivity());
                }
            });
            dialog.showBottom();
            return false;
        } else if (!PermissionsMG.isHasPermission(getActivity(), PermissionContract.Group.LOCATION)) {
            PermissionDialog dialog = new PermissionDialog(getActivity());
            dialog.setTitleText(getString(R.string.wh_location_title));
            dialog.setMessage(getString(R.string.permission_weather_msg));
            dialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The result arrives in onPermission, which loads weather once everything is
                    // granted.
                    PermissionsMG.with(getActivity()).permission(PermissionContract.Group.LOCATION).request(onPermission);
                }
            });
            dialog.showBottom();
            return false;
        }
        return true;

    }


    private void loadWeatherInfo() {
        // The spinner is turned on here and cleared by onWeatherData, onWeatherSubData or
        // onFailed, whichever arrives first.
        swpLayout.setRefreshing(true);
        WeatherManager.weather().onStartLocation();
    }

    protected void onGotoAirUrl(double lat, double lon, String leve, String layer) {

    }

    protected void onSyncWeather(WeatherData data, Address address) {

    }

    protected void onStartSyncing() {
        headView.startRotateAnimation();
    }

    protected void onStopSyncing() {
        headView.stopRotateAnimation();
    }

    @Override
    public void onAddress(Address address) {
        headView.setAddress(address);
    }

    @Override
    public void onWeatherData(WeatherData weatherData) {
        swpLayout.setRefreshing(false);
        this.weatherData = weatherData;
        headView.setData(weatherData);
        // Null data clears the daily list and the parameter view, so stale values are not left on
        // screen.
        dayListView.setDatas(weatherData == null ? null : weatherData.getDaily());
        paramsView.setData(weatherData != null ? weatherData.getNowSub() : null);
    }

    @Override
    public void onWeatherSubData(List<LiviIndexItem> liviIndexDatas) {
        swpLayout.setRefreshing(false);
        liviView.setDatas(liviIndexDatas);
    }

    @Override
    public void onFailed(int code, String msg) {
        // The code and message are ignored. A failure only stops the spinner, and the previously
        // shown data stays.
        swpLayout.setRefreshing(false);
    }
}
