/*
 * Shows the watch that WearManager currently holds together with the watches bound to the account,
 * and lets the user switch to one, add a new one or unbind one. onCreate seeds the list from the
 * current device alone, then onRefresh asks NineSDK for the bound list, and onSuccess or onFailed
 * rebuild or keep it. Every add or tap first passes checkConnect, which checks Bluetooth, location
 * service and permissions in that order. Switching goes through connectDevice, and its outcome
 * arrives through the WearManager callbacks that are registered in onCreate and removed in
 * onDestroy; these clear the loading dialog and move the current-device marker.
 */
package com.velrobex.watch.smart.ui.scan;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.permission.PermissionContract;
import com.velrobex.watch.common.permission.PermissionUtil;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.api.WearCode;
import com.velrobex.watch.smart.callback.OnSwitchDialListener;
import com.velrobex.watch.smart.dialog.BackDataDialog;
import com.velrobex.watch.smart.ui.help.HelpWebActivity;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.watch.bind.BindDevice;
import com.bralelio.net.request.OnRequestCallBack;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.WearDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * The four interfaces make this activity the callback for the bound-list request, dial switches,
 * watch connection events and swipe-to-refresh, so the list is updated from several independent
 * sources.
 */
public class LastDeviceActivity extends ToolBarActivity implements OnRequestCallBack<List<BindDevice>>,
        OnSwitchDialListener, OnWearConnectCallBack<WearDevice>, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Every list update and the current-device marker go through this view, including its refresh
     * spinner.
     */
    private LastDevListView devListView;
    /**
     * Null when the phone has no Bluetooth adapter, a case checkConnect treats the same as
     * Bluetooth being off.
     */
    private BluetoothAdapter bluetoothAdapter;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_last_device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        devListView = findViewById(R.id.list_lastview);
        showTextIconBack();
        setTitleText(getString(R.string.last_dev_title));
        setOnLeftClickListener(v -> finish());
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Both listeners stay registered with the shared WearManager until onDestroy removes them.
        WearManager.wz().addOnSwitchDialListener(this);
        WearManager.wz().addWearConnectCallBack(this);
        WearDevice currde = WearManager.wz().getWearDevice();
        // An empty bound list is passed, so before the network call returns the list holds at most
        // the current device.
        List<WearDevice> devices = parseLastDevice(currde, new ArrayList<>());
        devListView.setDeviceList(devices);
        // The current device is marked only while it is connected; a known but disconnected device
        // is listed without the marker.
        devListView.setCurrDevice(WearManager.wz().isConnected() ? currde : null, true);
        devListView.setOnRefreshListener(this);
        devListView.setAddNewDeviceListener(v -> {
            if (!checkConnect()) return;
            FRouter.build("/watch/ScanDeviceActivity").navigation();
        });
        devListView.setOnItemClickListener((adapter, view, position) -> {
            if (!checkConnect()) return;
            // While a HISTORY operation is running on the watch, switching is refused with a
            // warning so that the operation is not cut off by a reconnect.
            if (WearManager.wz().isExecute(WearCode.HISTORY)) {
                FToast.showWarn(this, getString(R.string.dev_sync_title));
                return;
            }
            WearDevice device = (WearDevice) adapter.getItem(position);
            WearDevice currDevice = WearManager.wz().getWearDevice();
            // Tapping the device that is already current and connected does nothing, so the existing
            // connection is never torn down and rebuilt for the same address.
            if (currDevice != null && WearManager.wz().isConnected() && device.getAddress().equals(currDevice.getAddress())) {
                return;
            }
            // With nothing connected the tapped device is connected directly; otherwise the user
            // chooses between two paths in the dialog.
            if (!WearManager.wz().isConnected()) {
                connectDevice(device);
            } else {
                // The cancel button connects straight away, while the confirm button first runs
                // the BackDataDialog and connects only if that reports success.
                showMessageDialog(getString(R.string.sw_bind_dev_title), getString(R.string.sw_bind_dev_msg))
                        .setCancelText(getString(R.string.sw_bind_dev_cancel))
                        .setConfirmText(getString(R.string.sw_bind_dev_ok))
                        .setOnCancelListener((dialog, which) -> {
                            dialog.dismiss();
                            connectDevice(device);
                        }).setOnConfirmListener((dialog, which) -> {
                    dialog.dismiss();
                    showSyncDialog(device);
                }).show();
            }
        });
        // Unbinding asks for confirmation first, and the loading dialog shown here is dismissed by
        // removeDevice on both success and failure.
        devListView.setOnItemDelListener((adapter, view, position) -> showMessageDialog(getString(R.string.last_remove_title), getString(R.string.last_remove_msg))
                .setCancelText(getString(R.string.dialog_text_cancel))
                .setConfirmTextColor(Color.parseColor("#FF5A36"))
                .setConfirmText(getString(R.string.last_dev_del))
                .setOnConfirmListener((dialog, which) -> {
                    dialog.dismiss();
                    showLoading(getString(R.string.last_dev_remv_ing)).show();
                    removeDevice(adapter, position);
                }).show());
        // The spinner is turned on by hand because calling onRefresh directly does not trigger the
        // swipe gesture that would normally show it.
        devListView.setRefreshing(true);
        onRefresh();
    }

    /**
     * 删除设备
     */
    private void removeDevice(BaseQuickAdapter<?, ?> adapter, int position) {
        WearDevice device = (WearDevice) adapter.getItem(position);
        // The server unbind is keyed by MAC address, and the row disappears only after the server
        // confirms, so on failure the list stays unchanged.
        NineSDK.watch().unBindDevice(device.getAddress(), new OnRequestCallBack<Object>() {
            @Override
            public void onSuccess(Object res) {
                dismissLoading();
                // The position is the one captured when the delete dialog opened, so it relies on
                // the list not changing while the dialog and the request are pending.
                adapter.removeAt(position);
                String desc = getString(R.string.last_dev_remv_sus_des);
                // The confirm button of the success dialog opens the system Bluetooth settings,
                // while the help link inside the message text leads to the help center.
                showMessageDialog(getString(R.string.last_dev_remv_sus), formatMesge(desc))
                        .setConfirmText(getString(R.string.last_dev_to_hlep))
                        .setLinkMethod(true)
                        .setConfirmTextColor(Color.parseColor("#0258FF"))
                        .setOnConfirmListener((dialog, which) -> {
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                            startActivity(intent);
                        })
                        .show();
            }

            @Override
            public void onFailed(int code, Throwable e) {
                dismissLoading();
                FToast.showWarn(LastDeviceActivity.this, getString(R.string.last_dev_remv_fal));
            }
        });
    }

    private CharSequence formatMesge(String mesg) {
        // indexStart is taken before the brackets are stripped, and this index stays valid because
        // only the opening bracket and later characters are removed. For example, "Open 《Help》"
        // gives indexStart 5 and the message "Open Help", so "Help" at index 5 onward becomes blue
        // and clickable.
        int indexStart = mesg.indexOf("《");
        String message = mesg.replace("《", "").replace("》", "");
        SpannableString spannable = new SpannableString(message);
        // The text between the first and last double quote is drawn dark, with the closing quote
        // itself left outside the exclusive end index.
        int quoteStart = message.indexOf("\"");
        int quoteEnd = message.lastIndexOf("\"");
        if (quoteEnd >= 0 && quoteStart >= 0) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#222222"));
            spannable.setSpan(colorSpan, quoteStart, quoteEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#0258FF"));
        // The link colour and the click span both run from the bracket position to the end of the
        // message, so anything after the closing bracket is also part of the link.
        spannable.setSpan(colorSpan, indexStart, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //跳转到帮助中心
                FRouter.build("/watch/NewHelperActivity")
                        .navigation(true);
            }
        }, indexStart, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Returns false after showing a dialog for the first unmet condition, so the user clears one
     * condition per tap.
     */
    private boolean checkConnect() {
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            showPermissionDialog(getString(R.string.bluetooth_uneable_title), getString(R.string.bluetooth_uneable_text), (dialog, which) -> {
                dialog.dismiss();
                //开启蓝牙
                if (bluetoothAdapter == null) {
                    return;
                }
                // From API 31 enabling Bluetooth needs the runtime Bluetooth permission, so
                // without it the user is sent to system settings instead of calling enable().
                if (Build.VERSION.SDK_INT >= 31 && !hasPermission(PermissionContract.Group.BLUETOOTH)) {
                    startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                } else {
                    bluetoothAdapter.enable();
                }
            });
            return false;
        }
        if (!PermissionUtil.isLocationEnabled(this)) {
            showPermissionDialog(getString(R.string.location_service_title), getString(R.string.location_service_text), (dialog, which) -> {
                dialog.dismiss();
                PermissionUtil.gotoLcationStting(this);
            });
            return false;
        }
        // API 31 and above scan with the Bluetooth permission group, while older versions need
        // location permission for scanning.
        String[] permissions;
        if (Build.VERSION.SDK_INT >= 31) {
            permissions = PermissionContract.Group.BLUETOOTH;
        } else {
            permissions = PermissionContract.Group.LOCATION;
        }
        if (!hasPermission(permissions)) {
            showPermissionDialog(getString(R.string.location_title), getString(R.string.location__text), (dialog, which) -> {
                dialog.dismiss();
                // The permission result is not used here, so after granting, the user has to tap
                // again to pass this check.
                requestPermission(permissions, new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {

                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {

                    }
                });
            });
            return false;
        }
        return true;
    }


    /**
     * 连接设备
     */
    private void connectDevice(WearDevice device) {
        showLoading(getString(R.string.sw_cn_device_ing)).show();
        // The old connection is fully closed first, and the new connect is posted 600 ms later on
        // the list view's queue instead of starting right away.
        WearManager.wz().disconnectAnClose();
        devListView.postDelayed(() -> {
            // The result comes back through onConnected or onConnectFailed, which dismiss the
            // loading dialog shown above.
            WearManager.wz().connect(device, true);
        }, 600);
    }

    /**
     * 显示同步记录
     */
    private void showSyncDialog(WearDevice device) {
        // The dialog cannot be closed by tapping outside, so the user has to end it through its
        // success or failure path.
        new BackDataDialog(this).setOnSyncDialogCallBack(new BackDataDialog.OnSyncDialogCallBack() {
            @Override
            public void onSuccess(Dialog dialog) {
                dialog.dismiss();
                connectDevice(device);
            }

            @Override
            public void onFailed(Dialog dialog, int code, String msg) {
                dialog.dismiss();
                FToast.showWarn(LastDeviceActivity.this, getString(R.string.sync_dialog_fial));
            }
        }).setOnBackOutside(false).show();
    }

    @Override
    public void onRefresh() {
        // Results arrive in this activity's own onSuccess and onFailed, which stop the spinner.
        NineSDK.watch().getBindDeviceList(this);
    }

    @Override
    public void onSuccess(List<BindDevice> res) {
        dismissLoading();
        devListView.setRefreshing(false);
        // A null result only stops the spinner and keeps the list shown before.
        if (res == null) {
            return;
        }
        WearDevice device = WearManager.wz().getWearDevice();
        List<WearDevice> lastDevices = parseLastDevice(device, res);
        devListView.setDeviceList(lastDevices);
        // As in onCreate, the marker is shown only when the current device is connected.
        devListView.setCurrDevice(WearManager.wz().isConnected() ? device : null, true);
    }

    @Override
    public void onFailed(int code, Throwable e) {
        dismissLoading();
        devListView.setRefreshing(false);
        FToast.showWarn(this, getString(com.velrobex.watch.widgets.R.string.load_failed_text));
    }

    /**
     * 解析最近连接设备
     *
     * @param dev        当前连接设备
     * @param models     最近连接设备
     * @return 过滤后数据
     */
    private List<WearDevice> parseLastDevice(WearDevice dev, List<BindDevice> models) {
        // The current device goes first, and any bound entry whose MAC matches it, ignoring case,
        // is skipped so that it appears only once. For example, a current device "aa:bb" and bound
        // MACs "AA:BB" and "CC:DD" give the list [current, CC:DD].
        List<WearDevice> devices = new ArrayList<>();
        if (dev != null) {
            devices.add(dev);
        }
        for (BindDevice model : models) {
            WearDevice device = new WearDevice();
            // devicetype must be a decimal integer string, because Integer.parseInt throws
            // NumberFormatException otherwise. Dial id and battery are set to -1 since the bound
            // list carries neither.
            device.setDeviceId(Integer.parseInt(model.getDevicetype()));
            device.setDailId(-1);
            device.setName(model.getDevicename());
            device.setAddress(model.getMac());
            device.setBatty(-1);
            device.setVersion(model.getOtaversion());
            //包含当前设备过滤
            if (dev != null) {
                if (dev.getAddress().toUpperCase().equals(model.getMac().toUpperCase())) {
                    continue;
                }
            }
            devices.add(device);
        }
        return devices;
    }

    @Override
    public void onSwitchDail(WearDevice device) {
        dismissLoading();
        devListView.setCurrDevice(device, false);
    }

    @Override
    public void onConnecting(WearDevice device) {

    }

    @Override
    public void onConnectState(WearDevice device, int state) {
        // Only the state value 226 is acted on here, and every other state is ignored.
        if (state == 226) {
            showMessageDialog(getString(R.string.bind_watch_notice), getString(R.string.bind_watch_mesg))
                    .setCancelText(getString(R.string.bind_dialog_know))
                    .setConfirmTextColor(Color.parseColor("#0258FF"))
                    .setConfirmText(getString(R.string.bind_unbind_know))
                    .setIcon(com.velrobex.watch.widgets.R.drawable.ic_red_warn)
                    .setOnCancelListener((dialog, which) -> {
                        // Both buttons disconnect, and the confirm button additionally opens the
                        // help center.
                        WearManager.wz().disconnect(false);
                        dialog.dismiss();
                    }).setOnConfirmListener((dialog, which) -> {
                dialog.dismiss();
                WearManager.wz().disconnect(false);
                //跳转到帮助中心
                FRouter.build("/watch/NewHelperActivity")
                        .navigation(true);
            }).show();
        }
    }

    /**
     * Opens HelpWebActivity on the given URL with JavaScript enabled and wide viewport and
     * overview mode turned off.
     */
    private void gotoBTWeb(String url) {
        HelpWebActivity.WebOption option = new HelpWebActivity.WebOption();
        option.setTitle(getString(R.string.helper_title));
        option.setUrl(url);
        option.setJavaScriptEnabled(true);
        option.setUseWideViewPort(false);
        option.setLoadWithOverviewMode(false);
        HelpWebActivity.toWeb(this, option);
    }

    @Override
    public void onConnected(WearDevice device) {
        FToast.showSuccess(this, getString(R.string.sw_cn_device_success));
        dismissLoading();
        devListView.setCurrDevice(device, false);
    }

    @Override
    public void onConnectFailed(WearDevice device, int code, String errorMessage) {
        // After a failed attempt the device is disconnected and the marker is cleared, so no row
        // appears current.
        WearManager.wz().disconnect(false);
        dismissLoading();
        devListView.setCurrDevice(null, false);
        FToast.showWarn(this, getString(R.string.sw_cn_device_fial));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These removals match the registrations in onCreate and stop WearManager from calling
        // back into a destroyed activity.
        WearManager.wz().removeOnSwitchDialListener(this);
        WearManager.wz().removeWearConnectCallBack(this);
    }
}
