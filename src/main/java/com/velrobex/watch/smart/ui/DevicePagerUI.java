/*
 * Drives a device page that shows the last or current watch with its connection, battery and
 * notification state, and sends taps on it to other screens. onViewCreated wires the toolbar and
 * DeviceInfoView listeners, registers this fragment with WearManager for connect, dial-switch,
 * unbond and battery callbacks, and registers it with the Bluetooth and network receivers;
 * onDestroy removes each of those registrations. Those callbacks redraw infoView, or start a
 * reconnect to the last device. Most taps do nothing while infoView's mask is visible, or while a
 * history sync runs, which isSyncData reports with a dialog. The notification switch goes through
 * showOpenNotifaction and hasOpenNotice, which update the stored WearSetting and the listener
 * service.
 */
package com.velrobex.watch.smart.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.velrobex.watch.common.basic.HBasicFragment;
import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.permission.PermissionContract;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.api.WearCode;
import com.velrobex.watch.smart.callback.OnBattyCallBack;
import com.velrobex.watch.smart.callback.OnSwitchDialListener;
import com.velrobex.watch.smart.callback.OnUnBondCallBack;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.WearSetting;
import com.velrobex.watch.smart.service.NoticeService;
import com.velrobex.watch.smart.ui.model.ItemGroup;
import com.velrobex.watch.smart.utils.NoticeUtils;
import com.velrobex.watch.smart.view.DeviceInfoView;
import com.velrobex.watch.widgets.toolbar.ToolBarView;
import com.bralelio.net.NetworkReceiver;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.scanner.BluetoothChange;

import java.util.List;

/**
 * Abstract, so a subclass supplies the concrete fragment; implementing all six listener interfaces
 * lets this one object be what each add call in onViewCreated and each remove call in onDestroy
 * receives.
 */
public abstract class DevicePagerUI extends HBasicFragment implements OnWearConnectCallBack<WearDevice>, OnUnBondCallBack, OnSwitchDialListener, BluetoothChange.OnBluetoothListener,
        NetworkReceiver.OnNetworkListener, OnBattyCallBack {
    private ToolBarView mToolBar;
    private   DeviceInfoView infoView;
    private static final String TAG="DevicePagerUI: ";
    /**
     * Created once and final so that register in onViewCreated and unregister in onDestroy act on
     * the same instance.
     */
    private final BluetoothChange bluetoothChange=new BluetoothChange();
    /**
     * Set in onViewCreated; the reconnect listener reads isEnabled from it and may call enable on
     * it.
     */
    private BluetoothAdapter bluetoothAdapter;
    @Override
    protected int setContentView() {
        return R.layout.device_page_ui;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolBar=view.findViewById(R.id.toolbar);
        infoView=view.findViewById(R.id.deviceinfoview);
        mToolBar.setTitleText(getString(R.string.ui_page_dev_title));
        mToolBar.setLeftIcon(com.velrobex.watch.widgets.R.drawable.ic_scan);
        mToolBar.setLeftIconVisibility(View.VISIBLE);
        mToolBar.setRightIcon(R.drawable.wic_dev_list);
        mToolBar.setRightIconVisibility(View.VISIBLE);
        mToolBar.setOnLeftClickListener(v->showMenus(v));
        mToolBar.setOnRightClickListener(v-> FRouter.build("/watch/LastDeviceActivity").navigation());

        // Paired with NetworkReceiver.unregister in onDestroy; delivers onNetworkChange below.
        NetworkReceiver.register(getActivity(),this);
        bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
        bluetoothChange.register(getActivity());
        bluetoothChange.setBluetoothListener(this);
        // Draws the remembered device at once, before any connection state is known;
        // onLazyInitView later picks the connecting, connected or disconnected view.
        WearDevice device=WearManager.wz().getLastDevice();
        infoView.showDeviceInfo(device);

        // Each add here has a matching remove in onDestroy, so the two lists must be kept in step
        // when a callback is added or dropped.
        WearManager.wz().addWearConnectCallBack(this);
        WearManager.wz().addOnSwitchDialListener(this);
        WearManager.wz().addOnUnBondCallBack(this);
        WearManager.wz().addOnBattyCallBack(this);
        infoView.setChangeNoticeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only switching on needs notification-listener access. Switching off goes
                // straight to hasOpenNotice. Without access the switch stays checked while the
                // dialog asks, and cancelling unchecks it.
                if (isChecked){
                    if (!NoticeUtils.isNLServiceEnabled(getActivity())){
                        showOpenNotifaction(isChecked);
                        return;
                    }
                }
                hasOpenNotice(isChecked);
            }
        });
        infoView.setOnItemClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Same two guards as the unbind and dial-manager listeners: a visible mask ignores
                // the tap, and a running history sync shows a dialog and stops.
                if (infoView.isVisibilityMaskView()){
                    return;
                }
                if (isSyncData()){
                    return;
                }
                ItemGroup item= (ItemGroup) adapter.getItem(position);
                // Only the camera item needs a runtime permission. Without it, an explanation
                // dialog requests the camera group and navigation happens only if every permission
                // in it is granted; a denial leaves the user on this page.
                if (item.getUrl().equals("/watch/XCameraActivity")){
                    if (!hasPermission(PermissionContract.Group.CAMERA)){
                        showPermissionDialog(getString(R.string.camera_permission_tite),
                                getString(R.string.camera_permission_msg))
                                .setOnConfirmListener((dialog, which) -> {
                                    dialog.dismiss();
                                    requestPermission(PermissionContract.Group.CAMERA, new OnPermission() {
                                        @Override
                                        public void hasPermission(List<String> granted, boolean isAll) {
                                            if (isAll){
                                                goToOptionPage(item);
                                            }
                                        }

                                        @Override
                                        public void noPermission(List<String> denied, boolean quick) {

                                        }
                                    });
                                }).setOnBackOutside(false).showBottom();
                        // Returns so the page is not opened before the permission result; the
                        // permission callback navigates later.
                        return;
                    }
                }
                goToOptionPage(item);
            }
        });
        infoView.setUnBondClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoView.isVisibilityMaskView()){
                    return;
                }
                if (isSyncData()){
                    return;
                }

                // Unbinding itself happens on the routed screen. This page only learns the outcome
                // through onUnBonded.
                showMessageDialog(getString(R.string.unbind_dialog_title),
                        getString(R.string.unbind_dialog_msg))
                        .setOnConfirmListener((dialog, which) -> {
                            dialog.dismiss();
                            FRouter.build("/watch/UnBondWearAcitivty").navigation();
                        }).show();
            }
        });

        infoView.setAddDeviceListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add-device tap works only while infoView shows its add view.
                if (!infoView.isVisibilityAddView()){
                    return;
                }
                FRouter.build("/watch/ScanDeviceActivity").navigation();
            }
        });
        infoView.setOnDailManagerListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoView.isVisibilityMaskView()){
                    return;
                }
                // Uses the current device from getWearDevice, not the remembered last device, so
                // the dial screens open only when a device is present; WBuild.isW3Watch on its id
                // picks which dial screen to route to.
                WearDevice dev=WearManager.wz().getWearDevice();
                if (isSyncData()||dev==null){
                    return;
                }
                if (!WBuild.isW3Watch(dev.getDeviceId())) {
                    FRouter.build("/watch/FaceManageActivity").navigation();
                }else {
                    FRouter.build("/watch/W3DailListActivity").navigation();
                }
            }
        });
        infoView.setReConnectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With Bluetooth off, this offers to enable it instead of connecting.
                // BluetoothAdapter.enable is asynchronous, so no connect is tried here; onChanged
                // reconnects when the adapter reports the change.
                if (!bluetoothAdapter.isEnabled()){
                    showPermissionDialog(getString(R.string.bluetooth_uneable_title), getString(R.string.bluetooth_uneable_text))
                            .setOnConfirmListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    bluetoothAdapter.enable();
                                }
                            }).showBottom();
                    return;
                }

                // A tap during an ongoing attempt is ignored, so repeated taps do not start
                // overlapping connects.
                if (WearManager.wz().isConnecting()){
                    return;
                }
                WearDevice device=WearManager.wz().getLastDevice();
                WearManager.wz().connect(device,true);
            }
        });
    }


    @Override
    protected void onLazyInitView(Bundle savedInstanceState) {
        // Restores the notice switch from the stored setting before the connection view is chosen;
        // a null setting leaves the switch as laid out.
        WearSetting setting=WearManager.wz().getWearSetting();
        if (setting!=null){
            infoView.noticeSwitch().setChecked(setting.isOpenNotice());
        }
        WearDevice device= WearManager.wz().getWearDevice();
        // Connecting is checked before connected; if neither holds, the view stays as drawn by
        // showDeviceInfo in onViewCreated.
        if (device==null){
            infoView.showDisConnected(false);
            return;
        }
        if (WearManager.wz().isConnecting()){
            infoView.showConnecting(device.isBind());
            return;
        }  if (WearManager.wz().isConnected()){
            infoView.showConnected();
        }

    }
    @Override
    protected void onVisibleToUser(boolean isVisibleToUser) {
        // Retries drawing the watch picture when the page becomes visible and it has not loaded
        // yet, but only while connected and with a cached device.
        if (isVisibleToUser&&!infoView.isWatchPicLoaded()){
            WearDevice device= infoView.getCacheDevice();
            if (WearManager.wz().isConnected()&&device!=null){
                infoView.showDeviceInfo(device);
            }
        }
    }

    /**
     * Returns true, after showing an information dialog, while the HISTORY command is executing;
     * every caller treats true as "drop this tap".
     */
    private boolean isSyncData() {
        if (WearManager.wz().isExecute(WearCode.HISTORY)) {
            showMessageDialog(getString(R.string.dev_sync_msg))
                    .setTitleText(getString(R.string.dev_sync_title))
                    .setConfirmText(getString(R.string.dialog_know))
                    .setMode(1)
                    .setOnConfirmListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
            return true;
        }
        return false;
    }

    /**
     * Cancelling unchecks the switch, because it was left checked when access was missing;
     * confirming goes on to hasOpenNotice with the requested value.
     */
    private void showOpenNotifaction(boolean isChecked) {
        showMessageDialog(getString(com.velrobex.watch.common.R.string.permission_title), getString(R.string.notifcation_persson))
                .setConfirmText(getString(com.velrobex.watch.widgets.R.string.permission_ok))
                .setOnBackOutside(true)
                .setOnCancelListener((dialog, which) -> {
                    dialog.dismiss();
                    infoView.noticeSwitch().setChecked(false);
                }).setOnConfirmListener((dialog, which) -> {
                    dialog.dismiss();
                    hasOpenNotice(isChecked);
                }).show();
    }

    /**
     * Like onLazyInitView, this only updates the stored setting when getWearSetting is not null.
     */
    private void hasOpenNotice(boolean has){
        WearSetting  data=WearManager.wz().getWearSetting();
        if (data!=null){
            data.setOpenNotice(has);
            WearManager.wz().upDateWearSetting(data);
        }
        // The stored flag is written only when a setting exists, but the listener service is
        // always requested or disabled according to has.
        if (has){
            NoticeUtils.requestPermission(getActivity(), NoticeService.class);
        }else {
            NoticeUtils.unNableListenerService(getActivity(),NoticeService.class);
        }
    }
    private void goToOptionPage(ItemGroup item) {
        String path=item.getUrl();
        // An item with a null or empty url opens nothing; otherwise the whole item goes to the
        // target screen as the "item" extra.
        if (TextUtils.isEmpty(path)){
            return;
        }
        FRouter.build(path).withSerializable("item",item).navigation();
    }

    @Override
    public void onConnecting(WearDevice wearDevice) {
        // Always passes false, unlike onLazyInitView, which passes the device's bind state.
        infoView.showConnecting(false);
    }

    @Override
    public void onConnectState(WearDevice wearDevice,int state) {

    }

    @Override
    public void onConnected(WearDevice wearDevice) {
        infoView.showDeviceInfo(wearDevice);
        infoView.showConnected();
    }

    @Override
    public void onConnectFailed(WearDevice wearDevice, int state, String msg) {
        Log.e("设备信息页面: ","已断开");
        Log.e(TAG, "onConnectFailed: " );
        // Falls back to the remembered device: if one exists, showDisConnected gets true; if none,
        // it gets false and the unbound UI is shown as well.
        WearDevice device= WearManager.wz().getLastDevice();
        infoView.showDisConnected(device!=null);
        if (device==null){
            infoView.showUnBondUI();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9528 is handled here; the switch and the stored setting both take the
        // value NoticeUtils reads back.
        if (requestCode==9528){
            boolean has=NoticeUtils.onActivityResult(getActivity(),requestCode,NoticeService.class);
            infoView.noticeSwitch().setChecked(has);
            WearSetting setting=WearManager.wz().getWearSetting();
            setting.setOpenNotice(has);
            WearManager.wz().upDateWearSetting(setting);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        WearManager.wz().removeOnSwitchDialListener(this);
        WearManager.wz().removeWearConnectCallBack(this);
        WearManager.wz().removeOnUnBondCallBack(this);
        WearManager.wz().removeOnBattyCallBack(this);
        // Receivers are unregistered against the same activity they were registered with in
        // onViewCreated.
        bluetoothChange.unregister(getActivity());
        NetworkReceiver.unregister(getActivity());
    }

    @Override
    public void onSwitchDail(WearDevice settings) {
        infoView.showDeviceInfo(settings);
    }

    @Override
    public void onBatty(int value) {
        infoView.setBatty(value);
    }

    @Override
    public void onUnBonded(LeResponse res) {
        Log.e("onUnBonded: ", "设备页面解绑回调" );
        infoView.showUnBondUI();
    }

    @Override
    public void onUnBondProgress(long propress, long total, long status) {
        Log.e("DevicePagerUI: ", "onUnBondProgress: " );
    }

    @Override
    public void onUnBondState(int state) {
        Log.e("DevicePagerUI: ", "onUnBondState: " );
    }

    @Override
    public void onUnBondFailed(int cmd, String msg) {
        Log.e("DevicePagerUI: ", "onUnBondFailed: " );
    }
    /**
     * 切换手机蓝牙状态回调
     */
    @Override
    public void onChanged(boolean isEnable, int state) {
        // Skips only when an attempt is running and Bluetooth was just turned off. Every other
        // case reconnects to the last device; for example, isEnable=false with no attempt running
        // still calls connect.
        if (WearManager.wz().isConnecting()&&!isEnable){
            return;
        }
        WearDevice device = WearManager.wz().getLastDevice();
        WearManager.wz().connect(device,true);
    }

    @Override
    public void onNetworkChange(boolean isAvailable, int network) {
        // When the network returns and the watch picture is still missing, the cached device is
        // redrawn; unlike onVisibleToUser, there is no connected check.
        if (isAvailable&&!infoView.isWatchPicLoaded()){
            WearDevice device= infoView.getCacheDevice();
            if (device!=null){
                infoView.showDeviceInfo(device);
            }
        }
    }
}
