/*
 * WearServer is the single entry point the app uses for a wearable. Its constructor sets up the
 * wear and network SDKs, the stored settings and a set of helper objects, then reconnects to the
 * last bonded device. Each request method hands its work to one helper and stores the returned
 * ICall in the shared iCall field. Packets from the watch arrive in onReceiveData and pass to the
 * external callback, the EPO and dial managers, and the find-watch and find-phone handlers. Phone
 * notifications reach the watch through a broadcast receiver that relese unregisters.
 */
package com.velrobex.watch.smart.server;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.BuildConfig;
import com.velrobex.watch.smart.callback.OnBattyCallBack;
import com.velrobex.watch.smart.callback.OnFindWatchListener;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.callback.OnOTAUpdateListener;
import com.velrobex.watch.smart.callback.OnSwitchDialListener;
import com.velrobex.watch.smart.callback.OnSyncDataCallBack;
import com.velrobex.watch.smart.callback.OnUnBondCallBack;
import com.velrobex.watch.smart.epo.EPOManager;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.WearSetting;
import com.velrobex.watch.smart.model.data.HistoryAllData;
import com.velrobex.watch.smart.model.notice.NotifyParams;
import com.velrobex.watch.smart.notice.NotifyBroadcastReceiver;
import com.velrobex.watch.smart.notice.NotifyEnty;
import com.velrobex.watch.smart.server.dial.DialApiManager;
import com.velrobex.watch.smart.server.dial.OnClientDialCallBack;
import com.velrobex.watch.smart.server.ota.OTAManager;
import com.velrobex.watch.smart.server.ota.callback.OnOTABTUpdateCallBack;
import com.velrobex.watch.smart.server.request.BondWearApi;
import com.velrobex.watch.smart.server.request.DataSyncCall;
import com.velrobex.watch.smart.server.request.IBondWearApi;
import com.velrobex.watch.smart.server.request.ICall;
import com.velrobex.watch.smart.server.request.OTACall;
import com.velrobex.watch.smart.server.request.SendFileCall;
import com.velrobex.watch.smart.server.request.WearCall;
import com.velrobex.watch.smart.service.NoticeService;
import com.velrobex.watch.smart.sound.SoundPoolUtil;
import com.velrobex.watch.smart.utils.NoticeUtils;
import com.bralelio.net.NineSDK;
import com.alvivik.wear.WearKitAPI;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.callback.OnReceiveDataCallback;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.model.WearPacket;

import java.util.Arrays;

public class WearServer implements IWearServer, OnReceiveDataCallback<WearPacket> {

    /**
     * Passed to wearCall.findWatch and also called directly when the watch reports FIND_WEAR with
     * state code 2.
     */
    private OnFindWatchListener onFindWatchListener;
    private IBondWearApi bondWearApi;
    private Context context;
    /**
     * Receives every incoming packet before any internal handler; one listener is held, and each
     * set replaces the previous one.
     */
    private OnReceiveDataCallback<WearPacket> receiveDataCallback;
    private WearPreferences preferences;
    private OTACall otaCall;
    private NotifyBroadcastReceiver receiver;
    private WearCall wearCall;
    private SendFileCall fileCall;
    private DialApiManager dialApiManager;
    private EPOManager epoManager;
    private DataSyncCall dataSyncCall;
    private OTAManager otaManager;
    /**
     * Most recent call returned by any request method, shared by all of them; setAlarmLists,
     * syncUserData and syncWeather check it before starting, and isExecuted compares against it.
     */
    private ICall iCall;


    /**
     * The order matters: both SDKs are initialised before this registers as a packet listener,
     * dataSyncCall exists before BondWearApi receives it, and bondWearApi exists before
     * DialApiManager receives it.
     */
    public WearServer(Context context) {
        this.context = context;
        WearKitAPI.init(context, BuildConfig.DEBUG);
        NineSDK.init(context, BuildConfig.DEBUG);
        preferences = new WearPreferences(context);
        // Registers this object with the wear SDK so that onReceiveData gets the device's packets.
        WearKitAPI.wz().addReceiveDataCallback(this);
        SoundPoolUtil.getInstance().load(context);
        dataSyncCall = new DataSyncCall();
        bondWearApi = new BondWearApi(context, preferences, dataSyncCall);
        otaManager = new OTAManager(context);
        otaCall = new OTACall(context);
        wearCall = new WearCall();
        fileCall = new SendFileCall();
        dialApiManager = new DialApiManager(context, bondWearApi);
        epoManager = new EPOManager(context, this);
        // notifyListener is a field initializer, so it has already run by this point and is not
        // null here.
        receiver = new NotifyBroadcastReceiver(notifyListener);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sbn.post");
        filter.addAction("com.sbn.remove");
        // From API 33 a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        WearSetting setting = getWearSetting();
        // The notification listener service is toggled only when it is enabled in system settings
        // and the user's wear setting has notices turned on.
        if (NoticeUtils.isNLServiceEnabled(context) && setting.isOpenNotice()) {
            NoticeUtils.toggleNotificationListenerService(context, NoticeService.class);
        }
        // Starts an automatic reconnect when a previously used device is stored; with no stored
        // device, nothing connects until connect is called.
        WearDevice device = getLastDevice();
        if (device != null) {
            bondWearApi.connect(device, true);
        }

    }


    private NotifyBroadcastReceiver.OnNotifyListener notifyListener = new NotifyBroadcastReceiver.OnNotifyListener() {
        @Override
        public void onReceiveMessage(NotifyEnty sbn) {
            // The setting is read from preferences for each notification, so a change made through
            // upDateWearSetting applies to the next one without registering again.
            boolean hasOpen = getWearSetting().isOpenNotice();
            if (!hasOpen) {
                return;
            }
            // Notifications that arrive while disconnected are dropped, not queued.
            if (isConnected()) {
                NotifyParams params = new NotifyParams();
                params.setUid(sbn.getUid());
                params.setAppid(sbn.getAppid());
                params.setTitle(sbn.getTitle());
                params.setMsg(sbn.getText());
                params.setTime(sbn.getTimeStr());
                params.setHasCode(sbn.getHasCode());
                // The JSON text is sent as bytes from String.getBytes, which uses UTF-8 by default
                // on Android.
                String json = new Gson().toJson(params);
                Log.d("同步通知: ", "===");
                // A null callback is passed, so the result of the send is not reported.
                wearCall.send2AE1Message(CMD.NOTICE, json.getBytes(), null);
            }
        }

        @Override
        public void onRemovedMessage(NotifyEnty sbn) {
            boolean hasOpen = getWearSetting().isOpenNotice();
            if (!hasOpen) {
                return;
            }
            if (isConnected()) {
                Log.d("删除通知: ", "===");
                // Only the notification uid is sent for a removal, converted by
                // DataUtil.intToByteLittle with a length of 4.
                byte[] datas = DataUtil.intToByteLittle(sbn.getUid(), 4);
                wearCall.send2AE1Message(CMD.DEL_NOTICE, datas, null);
            }
        }
    };

    @Override
    public void onLogin(String token) {
        NineSDK.login().setToken(token);
    }

    @Override
    public void onLoginOut(boolean isActive) {
        NineSDK.login().setToken("");
    }

    @Override
    public void addNetHead(String key, String value) {
        NineSDK.api().addHeader(key, value);
    }

    @Override
    public void upDateWearSetting(WearSetting setting) {
        preferences.setWearSetting(setting);
    }

    @Override
    public WearSetting getWearSetting() {
        return preferences.getWearSetting();
    }

    @Override
    public WearDevice getWearDevice() {
        return bondWearApi.getDevice();
    }

    @Override
    public WearDevice getLastDevice() {
        return bondWearApi.getLastDevice();
    }

    @Override
    public boolean isConnected() {
        return bondWearApi.isConnected();
    }

    @Override
    public boolean isConnecting() {
        return bondWearApi.isConnecting();
    }


    @Override
    public void connect(WearDevice device, boolean auto, boolean isBond) {
        bondWearApi.bindConnect(device, auto, isBond);
    }

    @Override
    public void connect(WearDevice device, boolean auto) {
        bondWearApi.connect(device, auto);
    }

    /**
     * The unbind call is kept in iCall like the other requests.
     */
    @Override
    public ICall unBondDevice() {
        iCall = bondWearApi.unBondDevice();
        return iCall;
    }

    @Override
    public void disconnect(boolean auto) {
        bondWearApi.disconnect(auto);
    }

    @Override
    public void disconnectAnClose() {
        bondWearApi.disconnectAnClose();
    }


    @Override
    public ICall getAlarmLists(OnLeSendCallBack callBack) {
        iCall = wearCall.getAlarmLists(callBack);
        return iCall;
    }


    @Override
    public ICall setAlarmLists(String json, OnLeSendCallBack callBack) {
        // A call that is still executing blocks this request: the callback gets code -2, null is
        // returned and iCall keeps pointing to the running call. For example, a call to
        // syncWeather made while a setAlarmLists call is still running fails at once.
        if (iCall != null && iCall.isExecuted()) {
            if (callBack != null) {
                callBack.onLeFailure(-2, "other calling");
            }
            return null;
        }else {
            iCall = wearCall.setAlarmLists(json, callBack);
            return iCall;
        }
    }

    @Override
    public ICall syncUserData(String json, OnLeSendCallBack callBack) {
        if (iCall != null && iCall.isExecuted()) {
            if (callBack != null) {
                callBack.onLeFailure(-2, "other calling");
            }
            return null;
        }else {
            iCall = wearCall.syncUserData(json, callBack);
            return iCall;
        }
    }

    @Override
    public ICall syncWeather(String json, OnLeSendCallBack callBack) {
        if (iCall != null && iCall.isExecuted()) {
            if (callBack != null) {
                callBack.onLeFailure(-2, "other calling");
            }
            return null;
        }else {
            iCall = wearCall.syncWeather(json, callBack);
            return iCall;
        }
    }

    /**
     * switchDial goes through the manager itself, while the next three dial methods use its
     * dialApi object.
     */
    @Override
    public ICall switchDial(int watchid, OnLeSendCallBack callBack) {
        iCall = dialApiManager.switchDial(watchid, callBack);
        return iCall;
    }

    @Override
    public ICall checkDialInstall(int watchid, OnLeSendCallBack callBack) {
        iCall = dialApiManager.dialApi().checkDialInstall(watchid, callBack);
        return iCall;
    }

    @Override
    public ICall delectDial(int watchid, OnLeSendCallBack callBack) {
        iCall = dialApiManager.dialApi().delectDial(watchid, callBack);
        return iCall;
    }

    @Override
    public ICall getAllDialIDLists(OnLeSendCallBack callBack) {
        iCall = dialApiManager.dialApi().getAllDialIDLists(callBack);
        return iCall;
    }

    @Override
    public ICall installCusDail(String bgurl, String thumPath, String renderpath, LeResponse response, OnClientDialCallBack callback) {
        // Any EPO transfer in progress is cancelled before the dial install starts; upDateOTA,
        // upDateOTABT, installDail and sendFileMessage do the same.
        epoManager.cancel();
        iCall = dialApiManager.installCusDial(bgurl, thumPath, renderpath, response, callback);
        return iCall;
    }

    @Override
    public ICall installDail(LeResponse response, OnClientDialCallBack callback) {
        epoManager.cancel();
        iCall = dialApiManager.installMarketDial(response, callback);
        return iCall;
    }


    @Override
    public ICall findWatch(boolean isOpen) {
        // The listener reference is read at the time of this call, so a listener set later is not
        // seen by a find request that is already running.
        iCall = wearCall.findWatch(isOpen, onFindWatchListener);
        return iCall;
    }


    @Override
    public ICall getDeviceBatty(OnBattyCallBack callBack) {
        iCall = wearCall.getDeviceBatty(callBack);
        return iCall;
    }

    @Override
    public ICall checkNewVersion() {
        iCall = otaCall.checkNewVersion();
        return iCall;
    }

    @Override
    public ICall downLoadOTA(String filePath) {
        String path;
        // A null or empty filePath falls back to the app's internal files directory.
        if (TextUtils.isEmpty(filePath)) {
            path = context.getFilesDir().getAbsolutePath();
        } else {
            path = filePath;
        }
        iCall = otaCall.downLoadOTA(path);
        return iCall;
    }

    @Override
    public ICall upDateOTA() {
        epoManager.cancel();
        iCall = otaCall.upDateOTA();
        return iCall;
    }

    @Override
    public ICall checkOTABTVersion() {
        iCall = otaManager.checkVersion();
        return iCall;
    }

    @Override
    public ICall downLoadOTABT(String filefolder) {
        iCall = otaManager.onDownLoadOtaFile(filefolder);
        return iCall;
    }

    @Override
    public ICall upDateOTABT() {
        epoManager.cancel();
        iCall = otaManager.onInStallOta();
        return iCall;
    }

    @Override
    public ICall syncHistory(int[] types, int startDay, int endDay, OnSyncDataCallBack<HistoryAllData> callBack) {
        iCall = dataSyncCall.synDataByTypeDay(types, startDay, endDay, callBack);
        return iCall;
    }

    @Override
    public ICall sendDataMessage(int channel, byte[] cmd, byte[] data, OnLeSendCallBack callback) {
        iCall = wearCall.sendDataMessage(channel, cmd, data, callback);
        return iCall;
    }

    @Override
    public ICall sendFileMessage(int model, byte[] cmd, byte[] data, String path, OnLeSendCallBack callback) {
        epoManager.cancel();
        // model 2 sends the file over SPP to the device's classic Bluetooth address
        if (model == 2) {
            iCall = fileCall.sendSppFileMessage(bondWearApi.getDevice().getBtAddress(), cmd, data, path, callback);
            return iCall;
        }
        // Any model other than 2 takes the generic file-send path without a Bluetooth address.
        iCall = fileCall.sendFileMessage(cmd, data, path, callback);
        return iCall;
    }

    @Override
    public boolean isExecuted(byte[] order) {
        // The result is true when order equals the stored call's order and that call is still
        // executing. With iCall null the result is false for any order, including null, and a
        // matching call that has finished also gives false.
        return Arrays.equals(order, iCall != null ? iCall.getOrder() : null) ? (iCall != null ? iCall.isExecuted() : false) : false;
    }


    @Override
    public void setSyncDataCallBack(OnSyncDataCallBack<HistoryAllData> callBack) {
        // The callback is stored on dataSyncCall, which BondWearApi also holds, so both share one
        // sync listener.
        dataSyncCall.setSyncDataCallBack(callBack);
    }

    @Override
    public void setOnUnBondCallBack(OnUnBondCallBack callBack) {
        bondWearApi.setOnUnBondCallBack(callBack);
    }

    @Override
    public void setOnFindWatchListener(OnFindWatchListener callBack) {
        // This is kept locally rather than on a helper, because both findWatch and onReceiveData
        // use it.
        this.onFindWatchListener = callBack;
    }

    @Override
    public void setOnSwitchDialListener(OnSwitchDialListener onSwitchDialListener) {
        dialApiManager.setOnSwitchDialListener(onSwitchDialListener);
    }

    @Override
    public void setOnOTAUpdateListener(OnOTAUpdateListener callBack) {
        otaCall.setOnOTAUpdateListener(callBack);
    }

    @Override
    public void setOnOTABTUpdateListener(OnOTABTUpdateCallBack callBack) {
        otaManager.setOnOTABTUpdateCallBack(callBack);
    }

    @Override
    public void setOnBattyCallBack(OnBattyCallBack callBack) {
        wearCall.setOnBattyCallBack(callBack);
    }

    @Override
    public void setOnWearConnectCallBack(OnWearConnectCallBack callBack) {
        // Connection listeners are added to a collection in BondWearApi;
        // removeOnWearConnectCallBack takes one out again.
        bondWearApi.addOnWearConnectListener(callBack);
    }

    @Override
    public void setReceiveDataCallback(OnReceiveDataCallback<WearPacket> callback) {
        receiveDataCallback = callback;
    }


    @Override
    public void removeOnWearConnectCallBack(OnWearConnectCallBack callBack) {
        bondWearApi.removeOnWearConnectListener(callBack);
    }

    @Override
    public void relese() {
        // The sound is stopped before the pool is released, then the SDK, dial manager and bond
        // API are shut down before the receiver is removed.
        SoundPoolUtil.getInstance().stop();
        SoundPoolUtil.getInstance().release();
        WearKitAPI.wz().release();
        dialApiManager.cancel();
        bondWearApi.release(context);
        // receiver is set to null after unregistering, so a second call to relese skips
        // unregisterReceiver, which throws IllegalArgumentException for a receiver that is not
        // registered.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        epoManager.relese(context);
    }

    @Override
    public void onReceiveData(WearPacket packet) {
        // The external callback sees the packet first; the internal handlers below run whether or
        // not one is set.
        if (receiveDataCallback != null) {
            receiveDataCallback.onReceiveData(packet);
        }

        // Each packet is offered to the EPO manager and then to the dial manager, which inspect it
        // themselves.
        epoManager.onAutoSendEPO(packet);

        dialApiManager.onReceiveData(packet);

        if (Arrays.equals(CMD.FIND_WEAR.getBytes(), packet.getId())) {
            // For FIND_WEAR, a state code of 2 tells the listener to stop the find; other codes
            // are ignored here.
            if (packet.getStateCode() == 2) {
                if (onFindWatchListener != null) {
                    onFindWatchListener.findWatch(false);
                }
            }
        }
        if (Arrays.equals(CMD.FINDMOBLE.getBytes(), packet.getId())) {
            boolean success = packet.isSuccess();
            // For FINDMOBLE, a successful packet starts the ring sound on the phone and any other
            // result stops it.
            if (success) {
                SoundPoolUtil.getInstance().play();
            } else {
                SoundPoolUtil.getInstance().stop();
            }
        }

    }
}
