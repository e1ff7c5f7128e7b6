/*
 * Manages binding to one wearable: scanning, automatic reconnection, server bookkeeping on connect
 * and unbinding. The last connected device is kept in WearPreferences, scan results are compared
 * with it by address, and a match is connected at once. When a scan ends without a match and
 * nothing is connected or connecting, a Timer reruns the scan after interval milliseconds while
 * autoConnect is set; a failed connection or Bluetooth turning on restarts this cycle. Unbinding
 * runs as data sync, then UNBOND, then the device's CONFIRM_UNBOND packet, which unbinds on the
 * server, clears preferences and closes the connection, with progress going to one
 * OnUnBondCallBack.
 */
package com.velrobex.watch.smart.server.request;

import android.content.Context;
import android.util.Log;

import com.velrobex.watch.smart.api.WearCode;
import com.velrobex.watch.smart.callback.OnSyncDataCallBack;
import com.velrobex.watch.smart.callback.OnUnBondCallBack;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.server.WearPreferences;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.watch.bind.BindParams;
import com.bralelio.net.request.OnRequestCallBack;
import com.alvivik.wear.WearKitAPI;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.callback.OnAbsRequestBack;
import com.alvivik.wear.callback.OnReceiveDataCallback;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.core.LeCall;
import com.alvivik.wear.model.MessageBody;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.model.WearPacket;
import com.alvivik.wear.scanner.BluetoothChange;
import com.alvivik.wear.scanner.IWearScanner;
import com.alvivik.wear.scanner.OnScanWearlistener;
import com.alvivik.wear.scanner.OnScanningListener;
import com.alvivik.wear.scanner.WearDeviceScanner;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class BondWearApi implements ICall, IBondWearApi, OnScanWearlistener<WearDevice>
        , OnScanningListener, OnWearConnectCallBack<WearDevice>, OnReceiveDataCallback<WearPacket>
        , BluetoothChange.OnBluetoothListener {

    /**
     * Gate for the rescan cycle: startAutoConnect and the timer task both check it, so clearing it
     * stops further scans.
     */
    private AtomicBoolean autoConnect = new AtomicBoolean(false);
    /**
     * Set when a scan sees the saved device; onScanningStopped checks it to avoid scheduling
     * another scan.
     */
    private AtomicBoolean isFindDevice = new AtomicBoolean(false);
    private WearPreferences preferences;
    private Timer autoTimer;

    /**
     * Delay in milliseconds before a rescheduled scan, so 6000 means a new scan about six seconds
     * after the last one stopped.
     */
    private long interval = 6000;
    private IWearScanner scanner;
    /**
     * Reported by isExecuted during an unbind; cleared by the confirm packet, a failed connection
     * or disconnectAnClose.
     */
    private AtomicBoolean isUnBonding = new AtomicBoolean(false);
    private BluetoothChange bluetoothChange = new BluetoothChange();
    private LeCall unBonCall;
    private OnUnBondCallBack onUnBondCallBack;
    private DataSyncCall syncCall;


    /**
     * Registers as scanner, connection, received-data and Bluetooth-state listener;
     * release(Context) unregisters only the Bluetooth receiver.
     */
    public BondWearApi(Context context, WearPreferences preferences, DataSyncCall syncCall) {
        this.preferences = preferences;
        this.syncCall = syncCall;
        scanner = new WearDeviceScanner(context);
        scanner.setDeviceListener(this);
        scanner.setScannerListener(this);
        WearKitAPI.wz().addOnWearConnectCallBack(this);
        WearKitAPI.wz().addReceiveDataCallback(this);
        Log.e("BondWearApi: ", "测试");
        bluetoothChange.register(context);
        bluetoothChange.setBluetoothListener(this);
    }

    /**
     * 回调 设备名称  判断是否为 最新绑定的设备  连接设备 不再继续查找
     *
     * @param device
     */
    @Override
    public void onDeviceUpdated(WearDevice device) {
        // With no saved device nothing is connected; a match connects with auto true, so
        // reconnection stays on.
        WearDevice cacheDev = getLastDevice();
        if (cacheDev == null) {
            return;
        }
        if (cacheDev.getAddress().equals(device.getAddress())) {
            isFindDevice.set(true);
            connect(device, true);
        }
    }

    @Override
    public void onScanningStarted() {
        Log.e("查找设备中: ", "搜索设备...");
    }

    @Override
    public void onScanningStopped() {
        // Reschedules a scan when the saved device was not seen and no connection is active or
        // in progress.
        if (!isFindDevice.get() && !isConnected() && !isConnecting()) {
            startAutoConnect();
        }
    }

    /**
     * 开启自动连接
     */
    private void startAutoConnect() {
        // Nothing is scheduled unless auto connection is on and a saved device exists; any earlier
        // timer is cancelled first, so at most one scan is pending.
        if (!autoConnect.get()) {
            return;
        }
        WearDevice wearDevice = getLastDevice();
        if (wearDevice == null) {
            return;
        }
        if (autoTimer != null) {
            autoTimer.cancel();
            autoTimer = null;
        }
        autoTimer = new Timer();
        // One-shot task: after interval it starts a scan only if autoConnect is still set, then
        // drops itself; when that scan stops, onScanningStopped may schedule the next round.
        autoTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (autoConnect.get()) {
                    scanner.startLeScan();
                }
                cancel();
                autoTimer = null;
            }
        }, interval);
    }

    /**
     * 取消自动连接
     */
    private void cancelAutoConnect() {
        // Stops both a running scan and a pending timer.
        scanner.stopLeScan();
        if (this.autoTimer != null) {
            autoTimer.cancel();
            this.autoTimer = null;
        }
    }


    @Override
    public void onReceiveData(WearPacket packet) {
        // Only CONFIRM_UNBOND packets are handled. State code 1 takes the success path: server
        // unbind, states 4 and 5, onUnBonded, cleared preferences and a closed connection; any
        // other code reports 404.
        if (Arrays.equals(CMD.CONFIRM_UNBOND.getBytes(), packet.getId())) {
            int code = packet.getStateCode();
            isUnBonding.set(false);
            Log.e("解绑接收: ", "==" + code);
            if (code == 1) {
                // The server request is not awaited; on success it clears the BlueAddr and
                // DeviceType headers, and failure is ignored. getDevice is read before
                // disconnectAnClose runs.
                NineSDK.watch().unBindDevice(getDevice().getAddress(), new OnRequestCallBack<Object>() {
                    @Override
                    public void onSuccess(Object res) {
                        NineSDK.api().addHeader("BlueAddr", "");
                        NineSDK.api().addHeader("DeviceType", "");
                    }

                    @Override
                    public void onFailed(int error, Throwable e) {

                    }
                });
                postUnBonCallBack(b -> b.onUnBondState(4)); //解绑中
                LeResponse response = new LeResponse();
                response.setCode(code);
                response.setBody(packet.getDatas());
                response.setMessage("OK");
                postUnBonCallBack(b -> b.onUnBondState(5)); //解绑成功
                postUnBonCallBack(b -> b.onUnBonded(response));
                preferences.clear();
                disconnectAnClose();
                return;
            }
            postUnBonCallBack(b -> b.onUnBondState(404)); //解绑失败
        }
    }

    @Override
    public void onConnecting(WearDevice device) {
    }

    @Override
    public void onConnectState(WearDevice device, int state) {
    }

    @Override
    public void onConnected(WearDevice device) {
        // Saves the device for reconnection, sets the request headers and registers the binding on
        // the server with isdefault 0; the bind result is not observed because the callback is
        // null.
        preferences.setDevice(device);
        NineSDK.api().addHeader("BlueAddr", device.getAddress());
        NineSDK.api().addHeader("DeviceType", "" + device.getDevPid());
        BindParams bindParams = new BindParams();
        bindParams.setDevicetype("" + device.getDeviceId());
        bindParams.setMac(device.getAddress());
        bindParams.setIsdefault(0);
        bindParams.setOtaversion(device.getVersion());
        bindParams.setDevicename(device.getName());
        NineSDK.watch().bindDevice(bindParams, null);
    }

    @Override
    public void onConnectFailed(WearDevice device, int errorCode, String errorInfo) {
        // Resets the unbind and found flags, schedules a rescan if auto connection is on, and
        // clears the headers set in onConnected.
        isUnBonding.set(false);
        isFindDevice.set(false);
        startAutoConnect();
        NineSDK.api().addHeader("BlueAddr", "");
        NineSDK.api().addHeader("DeviceType", "");
    }

    @Override
    public boolean isConnected() {
        return WearKitAPI.wz().isConnected();
    }

    @Override
    public boolean isConnecting() {
        return WearKitAPI.wz().isConnecting();
    }

    @Override
    public WearDevice getDevice() {
        return WearKitAPI.wz().getWearDevice();
    }

    @Override
    public void setDevice(WearDevice device) {
        // Updates both the live connection's device and the saved copy that reconnection reads.
        WearKitAPI.wz().setWearDevice(device);
        preferences.setDevice(device);
    }

    @Override
    public WearDevice getLastDevice() {
        return preferences.getDevice();
    }

    @Override
    public List<WearDevice> getBondedDevices() {
        return null;
    }

    /**
     * 连接设备
     *
     * @param device
     * @param auto
     */
    @Override
    public void connect(WearDevice device, boolean auto) {
        // Stops any scan and pending timer first so no timer starts a scan mid-connect; auto
        // decides whether a later failure brings reconnection.
        cancelAutoConnect();
        scanner.stopLeScan();
        autoConnect.set(auto);
        isFindDevice.set(false);
        WearKitAPI.wz().connect(device);

    }

    @Override
    public void bindConnect(WearDevice device, boolean auto, boolean isBondDevice) {
        // Same steps as connect, passing isBondDevice on to the connection.
        cancelAutoConnect();
        scanner.stopLeScan();
        autoConnect.set(auto);
        isFindDevice.set(false);
        WearKitAPI.wz().connect(device, isBondDevice);

    }

    /**
     * 解绑设备：先同步数据，再发送解绑指令
     */
    @Override
    public ICall unBondDevice() {
        // Returns the sync call, so cancelling it stops the sync; states go 0, then 11 while
        // syncing, then 1 and 2 before UNBOND is sent.
        isUnBonding.set(true);
        postUnBonCallBack(b -> b.onUnBondState(0));
        //首先抓取数据
        return syncCall.synDataByTypeDay(WearCode.TYPES, 0, 0, new OnSyncDataCallBack() {
            @Override
            public void onSyncing(WearDevice device) {
                postUnBonCallBack(b -> b.onUnBondState(11));
            }

            @Override
            public void onProgress(long type, long total, long curr) {
                postUnBonCallBack(b -> b.onUnBondProgress(type, total, curr));
            }

            @Override
            public void onSuccess(LeResponse res) {
                postUnBonCallBack(b -> b.onUnBondState(1));// 抓取数据完成 发送解绑指令
                unBondCmd();
            }

            @Override
            public void onFailed(int code, String err) {
                // A failed sync does not stop the unbind; UNBOND is sent anyway.
                isUnBonding.set(true);
                postUnBonCallBack(b -> b.onUnBondState(1));// 发送解绑指令
                unBondCmd();
            }
        });
    }

    private LeCall unBondCmd() {
        // UNBOND goes on 2AE3 with no payload; a successful reply only reports state 3, and the
        // unbind finishes when CONFIRM_UNBOND reaches onReceiveData.
        postUnBonCallBack(b -> b.onUnBondState(2));//发送指示服务
        unBonCall = WearKitAPI.wz().sendMessage(MessageBody.build2AE3(CMD.UNBOND.getBytes()
                , null), new OnAbsRequestBack<WearPacket>() {

            @Override
            public void onLeResponse(WearPacket res) {
                if (res.isSuccess()) {
                    postUnBonCallBack(b -> b.onUnBondState(3));//发送解绑成功
                    return;
                }
                postUnBonCallBack(q -> q.onUnBondFailed(-1, "unbind fail"));
            }

            @Override
            public void onLeFailure(int error, String e) {
                postUnBonCallBack(q -> q.onUnBondFailed(error, e));
            }
        });
        return unBonCall;
    }

    @Override
    public void disconnect(boolean auto) {
        // With auto true the flag stays set, so a later startAutoConnect still schedules scans;
        // with false the timer is cancelled too.
        scanner.stopLeScan();
        isFindDevice.set(false);
        autoConnect.set(auto);
        WearKitAPI.wz().disconnect();
        if (!auto) {
            cancelAutoConnect();
        }
    }

    @Override
    public void disconnectAnClose() {
        // autoConnect is cleared before closing, so a startAutoConnect reached during the close
        // returns without scheduling.
        isUnBonding.set(false);
        isFindDevice.set(false);
        autoConnect.set(false);
        WearKitAPI.wz().disconnectAndClose();
        cancelAutoConnect();
    }

    @Override
    public void addOnWearConnectListener(OnWearConnectCallBack callBack) {
        // The connection keeps every listener (the service's and the dial installer's) and tells each.
        WearKitAPI.wz().addOnWearConnectCallBack(callBack);
    }

    @Override
    public void removeOnWearConnectListener(OnWearConnectCallBack callBack) {
        WearKitAPI.wz().removeOnWearConnectCallBack(callBack);
    }

    @Override
    public void setOnUnBondCallBack(OnUnBondCallBack callBack) {
        onUnBondCallBack = callBack;
    }

    @Override
    public void release(Context context) {
        bluetoothChange.unregister(context);
    }

    @Override
    public byte[] getOrder() {
        // Always UNBOND, as this object's call is the unbind.
        return CMD.UNBOND.getBytes();
    }

    @Override
    public boolean isExecuted() {
        return isUnBonding.get();
    }

    @Override
    public void cancel() {
        // Cancels the UNBOND message and the sync when present, and reports failure 400 "cancel"
        // even when neither was running.
        if (unBonCall != null) {
            unBonCall.cancel();
        }

        if (syncCall != null) {
            syncCall.cancel();
        }
        postUnBonCallBack(q -> q.onUnBondFailed(400, "cancel"));
    }

    @Override
    public void onChanged(boolean isOn, int state) {
        // Bluetooth turning on restarts the rescan cycle, still subject to the autoConnect and
        // saved-device checks.
        if (isOn) {
            startAutoConnect();
        }
    }

    private interface UnBondCallBackAction {
        void run(OnUnBondCallBack callBack);
    }

    private void postUnBonCallBack(UnBondCallBackAction action) {
        // Events go to the single registered listener and are dropped when none is set.
        if (onUnBondCallBack != null) {
            action.run(onUnBondCallBack);
        }
    }
}
