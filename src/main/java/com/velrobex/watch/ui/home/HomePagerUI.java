/*
 * Drives the home tab: a card view and a toolbar, wired to the wearable connection manager and the
 * network SDK. onViewCreated registers this fragment for battery, sync, connection and unbind
 * callbacks, which onDestroy removes again, and routes each card or button to a screen. A sync
 * first sends user data to the watch and then pulls history. Progress, success and failure
 * callbacks update the status tick and the toolbar spinner, and both outcomes reload home data
 * from the server into the cached homeData. Scrolling fades the toolbar background in.
 */
package com.velrobex.watch.ui.home;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velrobex.watch.common.basic.HBasicFragment;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.common.util.DateTimeUtil;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.api.WearCode;
import com.velrobex.watch.smart.callback.OnBattyCallBack;
import com.velrobex.watch.smart.callback.OnSyncDataCallBack;
import com.velrobex.watch.smart.callback.OnUnBondCallBack;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.data.HistoryAllData;
import com.velrobex.watch.ui.EditCardActivity;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.home.adapter.CardEntity;
import com.velrobex.watch.ui.home.cardview.HomeCardView;
import com.velrobex.watch.weather.WeatherManager;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watch.widgets.toolbar.ToolBarLayout;
import com.velrobex.watch.widgets.toolbar.ToolBarView;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.home.HomeData;
import com.bralelio.net.model.sport.RecordHisModel;
import com.bralelio.net.request.OnRequestCallBack;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.WearDevice;

public class HomePagerUI extends HBasicFragment implements OnWearConnectCallBack<WearDevice> , OnSyncDataCallBack<HistoryAllData> , OnBattyCallBack, NestedScrollView.OnScrollChangeListener,OnUnBondCallBack {
    private ToolBarLayout toolBarLayout;
    private ToolBarView mToolBar;
    private HomeCardView homeView;
    private static final String TAG="HomePagerUI: ";

    /**
     * Preference key for the time of the last successful history sync; onSuccess writes it and an
     * unbind clears it along with the whole file.
     */
    private final String TIME_KEY = "miili";
    private final int REQ_CODE = 111;
    private BluetoothAdapter bluetoothAdapter;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private HomeData homeData;

    @Override protected int setContentView() {
        return R.layout.home_card_page_ui;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolBarLayout = view.findViewById(R.id.toolbar_layout);
        mToolBar = view.findViewById(R.id.toolbar);
        homeView = view.findViewById(R.id.home_view);

        // mutate() gives this background its own drawable state, so changing its alpha here and in
        // onScrollChange leaves other views that use the same drawable unchanged. Starting at 0
        // makes the toolbar transparent at the top of the page.
        toolBarLayout.getBackground().mutate().setAlpha(0);

        mToolBar.setTitleText(getString(R.string.ui_home_menu1));
        mToolBar.setLeftIcon(R.drawable.ic_scan);
        mToolBar.setLeftIconVisibility(View.VISIBLE);
        mToolBar.setRightIcon(R.drawable.ic_sync);
        mToolBar.setRightIconVisibility(View.VISIBLE);

        homeView.setOnScrollChangeListener(this);
        // The "time" preferences file holds the sync timestamp; the single editor is reused by
        // onSuccess and onUnBonded.
        preferences = getContext().getSharedPreferences("time", Context.MODE_PRIVATE);
        editor = preferences.edit();
        bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();

        // Each registration here is paired with a removal in onDestroy.
        WearManager.wz().addOnBattyCallBack(this);
        WearManager.wz().addOnSyncDataCallBack(this);
        WearManager.wz().addWearConnectCallBack(this);
        WearManager.wz().addOnUnBondCallBack(this);


        mToolBar.setOnLeftClickListener(v -> {
            showMenus(v);
        });
        mToolBar.setOnRightClickListener(v -> {
            // 同步
            syncWearDatas(0,0);
        });
        homeView.setStepOnClickListener(v -> FRouter.build("/ui/StepDataActivity").navigation());
        homeView.setOnTrainItemListener(new OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Starting a training needs a settled connection and no running history sync.
                if(!WearManager.wz().isConnected() || WearManager.wz().isConnecting()){
                    FToast.showSquare(getActivity(),getString(R.string.device_unconnect));
                    return;
                }
                if(isSyncData()){
                    return;
                }
                // Maps list position to the sport type passed on: position 0 sends 2, position 1
                // sends 1 and position 2 sends 0.
                int[] types = new int[]{2,1,0};
                FRouter.build("/watch/InitSportActivity").withInt("type",types[position]).navigation();
            }
        });
        homeView.setOnTrainDataListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                FRouter.build("/watch/TrainAllRecordActivity").navigation();
            }
        });
        homeView.setOnAllRecordItemListener(v -> {
            FRouter.build("/watch/TrainAllRecordActivity").navigation();
        });
        homeView.setOnRecordItemListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Record items carry their RecordHisModel as the view tag, which is passed to the
                // map screen as a serializable extra.
                RecordHisModel model = (RecordHisModel) v.getTag();
                FRouter.build("/watch/RecordMapActivity").withSerializable("record",model).navigation();
            }
        });
        homeView.setOnDataItemListener((v, type) -> {
            FRouter.build("/health/DataChartActivity").withInt("type",type).navigation();
        });
        homeView.setOnCardItemListener(new OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                CardEntity entity = (CardEntity) adapter.getItem(position);
                // Item type 1 opens sleep data even while a sync is running. Every other card is
                // blocked during a sync and is then routed by its type code, 11 to 14; other codes
                // do nothing.
                if(entity.getItemType()==1){
                    FRouter.build("/ui/SleepDataActivity").navigation();
                    return;
                }
                if(isSyncData()){
                    return;
                }
                if(entity.getType() == 11){
                    FRouter.build("/health/HeartDataActivity").navigation();
                    return;
                }
                if(entity.getType() == 12){
                    FRouter.build("/health/OxyDataActivity").navigation();
                    return;
                }
                if(entity.getType() == 13){
                    FRouter.build("/health/DrinkWaterActivity").navigation();
                    return;
                }
                if(entity.getType() == 14){
                    FRouter.build("/health/weightactivity").navigation();
                    return;
                }
            }
        });
        homeView.setOnEditCardListener(v -> {
            Intent intent = new Intent(getActivity(), EditCardActivity.class );
            startActivity(intent);
        });
        homeView.setOnReConnectListener(v -> {  // 重连
            // checkBluethEnable returns true when Bluetooth is off, after it has shown the enable
            // dialog, so the click stops there. A connect already in progress is also left alone.
            if(checkBluethEnable())return;
            if(WearManager.wz().isConnecting()) return;
            WearDevice device = WearManager.wz().getLastDevice();
            WearManager.wz().connect(device,true );
        });
        homeView.setOnConnectListener(v -> {  // 绑定
            if(checkBluethEnable())return;
            FRouter.build("/watch/ScanDeviceActivity").navigation();
        });
        homeView.setOnRefreshListener(() -> {
            syncWearDatas(0,0);
        });
        homeView.setOnHelpListener(v -> {
            FRouter.build("/watch/NewHelperActivity").navigation(true);
        });


    }

    @Override protected void onLazyInitView(Bundle savedInstanceState) {
        // null is passed as the callback, so the user-info response is not handled here.
        NineSDK.login().getUserinfo(null);
        // 设备状态显示
        WearDevice device = WearManager.wz().getLastDevice();
        // Starts from the unconnected state. Only a remembered device switches it to connecting,
        // connected or failed, along with that device's name and last battery level.
        homeView.showTickUnConnect();
        if(device != null){
            homeView.setTickDeviceName(device.getName());
            homeView.setTickBatty(device.getBatty());
            if(WearManager.wz().isConnecting()){
                homeView.showTickConnecting();
            }else {
                if(WearManager.wz().isConnected()){
                    homeView.showTickConnected();
                }else {
                    homeView.showTickConnectFail();
                }
            }
        }
    }

    @Override protected void onVisibleToUser(boolean isVisibleToUser) {
        // Each time the page becomes visible, logged-out users see empty data and logged-in users
        // trigger a fresh home data request.
        if(isVisibleToUser&& !NineSDK.login().isLogin()){
            homeView.setData(null);
        }
        if(isVisibleToUser&& NineSDK.login().isLogin()){
            NineSDK.data().getHomeData(requestCallBack);
        }

        // After a unit change the cached homeData is redrawn at once and the flag is cleared, so
        // the redraw happens once per edit.
        if(isVisibleToUser&&UnitSetting.isUnitEdit()){
            homeView.setData(homeData);
            UnitSetting.setUnitEdit(false);
        }
    }

    /**
     * Returns true when Bluetooth is off, after showing a bottom dialog whose confirm button asks
     * the adapter to turn it on; returns false when Bluetooth is already on.
     */
    private boolean checkBluethEnable(){
        if(!bluetoothAdapter.isEnabled()){
            showPermissionDialog(getString(com.velrobex.watch.smart.R.string.bluetooth_uneable_title),getString(com.velrobex.watch.smart.R.string.bluetooth_uneable_text))
                    .setOnConfirmListener(new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            bluetoothAdapter.enable();
                        }
                    }).showBottom();
            return true;
        }
        return false;
    }

    @Override protected void gotoScanDevice() {
        FRouter.build("/watch/ScanDeviceActivity").navigation();
    }

    @Override public void onConnecting(WearDevice wearDevice) {
        // The name is replaced only when the device reports a non-empty one; the connecting state
        // is shown either way.
        if(wearDevice != null&&!TextUtils.isEmpty(wearDevice.getName()))
            homeView.setTickDeviceName(wearDevice.getName());
        homeView.showTickConnecting();
    }

    /**
     * Raw state codes are ignored; the tick follows onConnecting, onConnected and onConnectFailed
     * instead.
     */
    @Override public void onConnectState(WearDevice wearDevice, int i) {
    }

    @Override public void onConnected(WearDevice wearDevice) {
        // Later SDK requests carry the watch address and product id as headers.
        NineSDK.api().addHeader("BlueAddr",wearDevice.getAddress());
        NineSDK.api().addHeader("DeviceType", wearDevice.getDevPid()+"");
        homeView.setTickDeviceName(wearDevice.getName());
        // The sleep section is hidden when WBuild.isW3Watch reports true for this device id.
        homeView.setSleepDatasVisinlity(!WBuild.isW3Watch(wearDevice.getDeviceId()));

        // Both branches below start the same full history sync. The stored time is read, but the
        // sync runs whether the last success was less than a day ago or not.
        long lastTime = preferences.getLong(TIME_KEY,0);
        long time = System.currentTimeMillis();
        if(DateTimeUtil.milliBetweenDay(time,lastTime) < 1){
            syncWearDatas(0,0); // 同步历史数据
            return ;
        }
        syncWearDatas(0,0); // 同步历史数据
   }

    @Override public void onConnectFailed(WearDevice wearDevice, int i, String s) {
        // Posted onto the view's queue so the tick change runs on the UI thread; with no
        // remembered device it shows unconnected rather than failed.
        homeView.post(new Runnable() {
            @Override public void run() {
                if(WearManager.wz().getLastDevice()==null) {
                    homeView.showTickUnConnect();
                }else {
                    homeView.showTickConnectFail();
                }
            }
        });
    }

    /**
     * Starts a sync only when connected and no HISTORY task is running; otherwise it just ends any
     * pull-to-refresh indicator so it stops spinning. start and end are passed unchanged to
     * syncHistory, and every caller here uses 0 and 0.
     */
    private void syncWearDatas(int start, int end){
        if(WearManager.wz().isConnected() && !WearManager.wz().isExecute(WearCode.HISTORY)){
            homeView.setTickSyncProgress(0);
            homeView.showTickSyncData();
            ToolBarView mToolBar = this.mToolBar;
            mToolBar.startRotateAnimation(mToolBar.getRightIcon());
            // 先同步用户信息，再同步历史数据
            WearManager.syncUserData(NineSDK.login().getUserInfo(), new OnSendCallBackIml() {
                @Override public void onLeResponse(LeResponse res) {
                    // This fragment is the history callback, so progress and the outcome arrive in
                    // onProgress, onSuccess and onFailed.
                    WearManager.wz().syncHistory(WearCode.TYPES, start, end, HomePagerUI.this);
                }

                @Override public void onLeFailure(int error, String e) {
                    homeView.setRefreshing(false);
                    FToast.showWrong(HomePagerUI.this.getContext(),HomePagerUI.this.getString(R.string.sync_fail_toast));
                    homeView.showTickConnected();
                    HomePagerUI.this.mToolBar.stopRotateAnimation(HomePagerUI.this.mToolBar.getRightIcon());
                }
            });
            return;
        }
        homeView.setRefreshing(false);
    }

    @Override public void onSyncing(WearDevice wearDevice) {

    }

    @Override public void onProgress(long type, long total, long curr) {
        // Gives an integer percentage of records received: curr 3 of total 8 gives 300 / 8 = 37.
        int per =(int) ((int)curr * 100.0f) / (int) total;
        homeView.setTickSyncProgress(per);
    }

    @Override public void onSuccess(LeResponse<HistoryAllData> response) {
        // commit writes the timestamp synchronously before the UI is reset.
        editor.putLong(TIME_KEY,System.currentTimeMillis()).commit();
        homeView.setTickSyncProgress(100);
        homeView.setRefreshing(false);
        homeView.showTickConnected();
        ToolBarView mToolBar = this.mToolBar;
        mToolBar.stopRotateAnimation(mToolBar.getRightIcon());
        // Fresh server data is requested so the cards show data after the sync, then the weather
        // location update restarts.
        NineSDK.data().getHomeData(requestCallBack);
        WeatherManager.weather().onStartLocation(); // 同步完成，更新天气
    }

    @Override public void onFailed(int i, String s) {
        homeView.setRefreshing(false);
        FToast.showWrong(getContext(),getString(R.string.sync_fail_toast));
        ToolBarView mToolBar = this.mToolBar;
        mToolBar.stopRotateAnimation(mToolBar.getRightIcon());

        // The connected tick is restored only if the link is still up; the home data request runs
        // either way, so the cards show the server's latest data.
        if(WearManager.wz().isConnected()){
            homeView.showTickConnected();
        }
        NineSDK.data().getHomeData(requestCallBack);
    }

    @Override public void onBatty(int batty) {
        homeView.setTickBatty(batty);
    }

    /**
     * Returns true and shows an information dialog while a history sync runs, so callers can abort
     * navigation; returns false otherwise.
     */
    private boolean isSyncData(){
        if(WearManager.wz().isExecute(WearCode.HISTORY)){
            showMessageDialog(getString(com.velrobex.watch.smart.R.string.dev_sync_msg))
                    .setTitleText(getString(com.velrobex.watch.smart.R.string.dev_sync_title))
                    .setConfirmText(getString(com.velrobex.watch.smart.R.string.dialog_know))
                    .setMode(1)
                    .setOnConfirmListener(new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
            return true;
        }
        return false;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        WearManager.wz().removeWearConnectCallBack(this);
        WearManager.wz().removeOnSyncDataCallBack(this);
        WearManager.wz().removeOnBattyCallBack(this);
        WearManager.wz().removeOnUnBondCallBack(this);
    }

    @Override public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The fade distance is the bar height plus 50dp. With a 112 px bar at density 2 that is
        // 112 + 100 = 212 px, so scrollY 106 gives an alpha of 127.5, which is clamped to 0–255
        // and truncated to 127.
        int height = toolBarLayout.getBarHeight()+dpTopx(50);
        Float mAlpha = scrollY * 1.0F / height * 255;
        if (mAlpha <= 0){
            mAlpha = 0F;
        }
        else if (mAlpha >= 255){
            mAlpha = 255F;
        }
        toolBarLayout.getBackground().mutate().setAlpha(mAlpha.intValue());
    }

    private int dpTopx(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 50dp at
        // density 2.625 is 131.25 + 0.5, which gives 131.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Caches each result in homeData so onVisibleToUser can redraw after a unit change; a failed
     * request clears the cards with null.
     */
    private OnRequestCallBack<HomeData> requestCallBack = new OnRequestCallBack<HomeData>() {
        @Override public void onSuccess(HomeData res) {
            homeData = res;
            homeView.setData(res);
        }

        @Override public void onFailed(int code, Throwable e) {
            homeView.setData(null);
        }
    };

    @Override public void onUnBondState(int state) {

    }

    /**
     * Unbinding clears the whole "time" preferences file, which drops the stored sync time, and
     * resets the tick to unconnected.
     */
    @Override public void onUnBonded(LeResponse leResponse) {    // 解绑，删除本地状态
        editor.clear().apply();
        homeView.showTickUnConnect();
    }

    @Override public void onUnBondProgress(long type, long total, long curr) {

    }

    @Override public void onUnBondFailed(int i, String s) {

    }
}
