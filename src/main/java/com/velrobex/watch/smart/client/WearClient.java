/*
 * Connects the app to the watch service (WatchService) through a bound Android service and its
 * IRemoteService binder interface. init stores the Context and starts the bind. Until
 * onServiceConnected delivers the binder, every call returns a default value or an empty ICallIml,
 * and each such call asks for the bind again. Once connected, it registers binder callback stubs
 * with the service. These stubs run on binder threads and post each event to the main-thread
 * Handler, which hands it to the matching listener list. Request methods forward their arguments
 * over the binder. Each wraps the caller's callback in a stub that also posts to the main thread,
 * and wraps the returned handle in ICallIml. release drops pending posts and unbinds.
 */
package com.velrobex.watch.smart.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.velrobex.watch.smart.callback.OnBattyCallBack;
import com.velrobex.watch.smart.callback.OnFindWatchListener;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.callback.OnOTAUpdateListener;
import com.velrobex.watch.smart.callback.OnSwitchDialListener;
import com.velrobex.watch.smart.callback.OnSyncDataCallBack;
import com.velrobex.watch.smart.callback.OnUnBondCallBack;
import com.velrobex.watch.smart.client.iml.ICallIml;
import com.velrobex.watch.smart.client.iml.ISyncDataCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.WearSetting;
import com.velrobex.watch.smart.model.alarm.AlarmBody;
import com.velrobex.watch.smart.model.alarm.AlarmItem;
import com.velrobex.watch.smart.model.data.HistoryAllData;
import com.velrobex.watch.smart.server.dial.OnClientDialCallBack;
import com.velrobex.watch.smart.server.ota.callback.OnOTABTUpdateCallBack;
import com.velrobex.watch.smart.server.request.ICall;
import com.velrobex.watch.smart.service.IBattyCallBack;
import com.velrobex.watch.smart.service.IDataRequestCallBack;
import com.velrobex.watch.smart.service.IDialCallBack;
import com.velrobex.watch.smart.service.IFindWatchListener;
import com.velrobex.watch.smart.service.IOTABTUpdateListener;
import com.velrobex.watch.smart.service.IOTAUpdateListener;
import com.velrobex.watch.smart.service.IRemoteService;
import com.velrobex.watch.smart.service.ISwitchDialListener;
import com.velrobex.watch.smart.service.ISyncDataCallBack;
import com.velrobex.watch.smart.service.IUnBondCallBack;
import com.velrobex.watch.smart.service.IWatchReceiveCallback;
import com.velrobex.watch.smart.service.IWearConnectCallBack;
import com.velrobex.watch.smart.service.WatchService;
import com.bralelio.net.NineSDK;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.callback.OnReceiveDataCallback;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.model.WearPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class WearClient implements IWearClient {
    public final static String ACTION_WEAR = "com.bralelio.wear.ACTION";
    private static final String TAG = "WearClient: ";
    private Context context;
    /**
     * Bound to the main Looper, so every listener and per-request callback below runs on the main
     * thread, whatever binder thread delivered the event.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    //远程服务
    private IRemoteService mClient;
    //是否正在查找手环
    private AtomicBoolean isFindWatching = new AtomicBoolean();
    /**
     * Listener lists, one per event type. The add* methods skip entries already present, and the
     * post* methods deliver each service event to every non-null entry on the main thread.
     */
    private List<OnWearConnectCallBack> connectCallBacks = new ArrayList<>();
    private List<OnSyncDataCallBack> syncDataCallBacks = new ArrayList<>();
    private List<OnOTAUpdateListener> updateListeners = new ArrayList<>();
    private List<OnOTABTUpdateCallBack> updateBTListeners = new ArrayList<>();
    private List<OnFindWatchListener> findWatchListeners = new ArrayList<>();
    private List<OnUnBondCallBack> unBondCallBacks = new ArrayList<>();
    private List<OnSwitchDialListener> switchDialListeners = new ArrayList<>();
    private List<OnReceiveDataCallback> receiveCallbacks = new ArrayList<>();
    private List<OnBattyCallBack> battyCallBacks = new ArrayList<>();

    @Override
    public void init(Context context) {
        // The Context is kept for binding and later for unbindService in release, so init must run
        // before any other call does useful work.
        this.context = context;
        // Binding finishes asynchronously, so mClient is still null when this returns; the first
        // remote calls can fall back to defaults until onServiceConnected runs.
        checkRemoteService();
    }

    /**
     * 每次调用远程接口前先检查是否获取到远程服务
     * 返回 true 远程服务是否获取成功了
     */
    private boolean checkRemoteService() {
        // Without a Context from init, no bind can be attempted, and callers fall back to their
        // default results.
        if (context == null) return false;
        if (mClient != null) {
            return true;
        }
        // BIND_AUTO_CREATE creates the service if it is not running. This returns false even when
        // the bind request succeeds, because the binder only arrives later in onServiceConnected,
        // so the current call still takes its fallback path.
        Intent intent = new Intent(context, WatchService.class);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        return false;
    }

    /**
     * 绑定服务监听
     */
    private final ServiceConnection connection =
            new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className, IBinder service) {
                    // asInterface returns the local object when the service runs in this process
                    // and a proxy otherwise; either way calls below may throw RemoteException.
                    mClient = IRemoteService.Stub.asInterface(service);
                    // mClient is already set, so getLastDevice passes checkRemoteService and
                    // queries the service. Its address and product id become NineSDK request
                    // headers, and they are skipped when no last device is known.
                    WearDevice device = getLastDevice();
                    if (device != null) {
                        NineSDK.api().addHeader("BlueAddr", device.getAddress());
                        NineSDK.api().addHeader("DeviceType", "" + device.getDevPid());
                    }
                    // Callbacks are only registered on a live binder. If the service died in
                    // between, registration waits for the next connection.
                    if (mClient == null || !mClient.asBinder().isBinderAlive()) return;
                    // Runs on every (re)connection, so a restarted service gets fresh callback
                    // stubs; the listener lists themselves survive reconnects.
                    setEvents();
                }

                @Override
                public void onServiceDisconnected(ComponentName className) {
                    // Clearing mClient makes the next checkRemoteService call issue a new
                    // bindService.
                    mClient = null;
                    Log.e(TAG, "解除服务: ");
                }
            };

    /**
     * 注册远程回调
     */
    private void setEvents() {
        // All registrations share one try block, so a RemoteException from any set* call skips the
        // registrations after it.
        if (mClient == null) return;
        try {
            // Connection-state events. Each stub method runs on a binder thread and only posts to
            // postConnect, so OnWearConnectCallBack listeners see them on the main thread in
            // arrival order.
            mClient.setIWearConnectCallBack(new IWearConnectCallBack.Stub() {
                @Override
                public void onConnecting(WearDevice device) throws RemoteException {
                    postConnect(c -> c.onConnecting(device));
                }

                @Override
                public void onConnectState(WearDevice device, int state) throws RemoteException {
                    postConnect(c -> c.onConnectState(device, state));
                }

                @Override
                public void onConnected(WearDevice device) throws RemoteException {
                    postConnect(c -> c.onConnected(device));
                }

                @Override
                public void onConnectFailed(WearDevice device, int state, String errorMsg) throws RemoteException {
                    postConnect(c -> c.onConnectFailed(device, state, errorMsg));
                }
            });

            // Global sync events for addOnSyncDataCallBack listeners. These are separate from the
            // per-request ISyncDataCallBackIml that syncHistory hands to the service.
            mClient.setSyncDataCallBack(new ISyncDataCallBack.Stub() {
                @Override
                public void onSyncing(WearDevice device) throws RemoteException {
                    postSyncDataCall(d -> d.onSyncing(device));
                }

                @Override
                public void onProgress(long type, long total, long itemCount) throws RemoteException {
                    // type, total and itemCount are passed through unchanged; their meaning is
                    // defined by the service.
                    postSyncDataCall(d -> d.onProgress(type, total, itemCount));
                }

                @Override
                public void onSuccess(LeResponse item) throws RemoteException {
                    postSyncDataCall(d -> d.onSuccess(item));
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) throws RemoteException {
                    postSyncDataCall(d -> d.onFailed(errorCode, errorMsg));
                }
            });

            // Firmware OTA events (info, download and update progress, failure) go to listeners
            // registered with addOnOTAUpdateListener.
            mClient.setIOTAUpdateListener(new IOTAUpdateListener.Stub() {
                @Override
                public void onOTAInfo(LeResponse w, boolean needUpdate) throws RemoteException {
                    postUpDateOtaCall(d -> d.onOTAInfo(w, needUpdate));
                }

                @Override
                public void onOTADownloaded(LeResponse w) throws RemoteException {
                    postUpDateOtaCall(d -> d.onOTADownloaded(w));
                }

                @Override
                public void onOTAUpDated(LeResponse w) throws RemoteException {
                    postUpDateOtaCall(d -> d.onOTAUpDated(w));
                }

                @Override
                public void onOTADownLoading(long total, long len, long speek) throws RemoteException {
                    postUpDateOtaCall(d -> d.onOTADownLoading(total, len, speek));
                }

                @Override
                public void onOTAUpdateing(long total, long len, long speek) throws RemoteException {
                    postUpDateOtaCall(d -> d.onOTAUpdateing(total, len, speek));
                }

                @Override
                public void onLeFailure(int errorCode, String errorMsg) throws RemoteException {
                    postUpDateOtaCall(d -> d.onLeFailure(errorCode, errorMsg));
                }
            });

            // The BT OTA flow has its own listener list, updateBTListeners, separate from the
            // firmware OTA listeners above.
            mClient.setIOTABTUpdateListener(new IOTABTUpdateListener.Stub() {
                @Override
                public void onVersion(LeResponse response, boolean needUpdate) throws RemoteException {
                    Log.e("ota版本信息3: ", "============");
                    postUpDateOtaBTCall(u -> u.onVersion(response, needUpdate));
                }

                @Override
                public void onDownCompleted(LeResponse response) throws RemoteException {
                    postUpDateOtaBTCall(u -> u.onDownCompleted(response));
                }

                @Override
                public void onSendCompleted(LeResponse response) throws RemoteException {
                    postUpDateOtaBTCall(u -> u.onSendCompleted(response));
                }

                @Override
                public void onDownLoading(int totlcount, int curr, long total, long len, long speek) throws RemoteException {
                    postUpDateOtaBTCall(u -> u.onDownLoading(totlcount, curr, total, len, speek));
                }

                @Override
                public void onOTASending(long total, long len, long speek) throws RemoteException {
                    postUpDateOtaBTCall(u -> u.onOTASending(total, len, speek));
                }

                @Override
                public void onLeFailure(int errorCode, String errorMsg) throws RemoteException {
                    postUpDateOtaBTCall(u -> u.onLeFailure(errorCode, errorMsg));
                }
            });

            // Find-watch results update the local flag before notifying, so isFindWatching()
            // already reflects the new state when listeners run.
            mClient.setIFindWatchListener(new IFindWatchListener.Stub() {
                @Override
                public void findWatch(boolean issuc) throws RemoteException {
                    // issuc is stored as is, so a false report also clears the flag that
                    // isFindWatching() returns.
                    isFindWatching.set(issuc);
                    postFindWatchCall(d -> d.findWatch(issuc));
                }

                @Override
                public void onFindFailed(int errorCode, String errorMsg) throws RemoteException {
                    postFindWatchCall(d -> d.onFindFailed(errorCode, errorMsg));
                }
            });

            // The service-side callback names map to the listener's onUnBond* methods: state
            // change, success, progress and failure.
            mClient.setIUnBondCallBack(new IUnBondCallBack.Stub() {
                @Override
                public void onChangeState(int state) throws RemoteException {
                    postUnBondCall(d -> d.onUnBondState(state));
                }

                @Override
                public void onSuccess(LeResponse item) throws RemoteException {
                    postUnBondCall(d -> d.onUnBonded(item));
                }

                @Override
                public void onProgress(long type, long total, long itemCount) throws RemoteException {
                    postUnBondCall(d -> d.onUnBondProgress(type, total, itemCount));
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) throws RemoteException {
                    postUnBondCall(d -> d.onUnBondFailed(errorCode, errorMsg));
                }
            });

            // The single switch-dial event is forwarded with the WearDevice the service reports.
            mClient.setISwitchDialListener(new ISwitchDialListener.Stub() {
                @Override
                public void onSwitchDail(WearDevice w) throws RemoteException {
                    postSwitchDailCall(d -> d.onSwitchDail(w));
                }
            });

            // The battery value is forwarded unchanged to every OnBattyCallBack.
            mClient.setIBattyCallBack(new IBattyCallBack.Stub() {
                @Override
                public void onBatty(int batty) throws RemoteException {
                    postBattyCall(d -> d.onBatty(batty));
                }
            });

            // Raw packets from the watch go to OnReceiveDataCallback listeners.
            mClient.setIWatchReceiveCallback(new IWatchReceiveCallback.Stub() {
                @Override
                public void onReceive(LeResponse item) throws RemoteException {
                    // The cast happens on the binder thread before posting. The service must put a
                    // WearPacket in the body, or a ClassCastException is thrown here and no
                    // listener is called.
                    WearPacket packet = (WearPacket) item.getBody();
                    postReceivCall(d -> d.onReceiveData(packet));
                }
            });

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLogin(String token) {
        // Like the other void forwards, this silently does nothing while unbound; a
        // RemoteException is only printed.
        if (!checkRemoteService()) return;
        try {
            mClient.onLogin(token);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoginOut(boolean isSave) {
        if (!checkRemoteService()) return;
        try {
            mClient.onLoginOut(isSave);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addNetHead(String key, String value) {
        if (!checkRemoteService()) return;
        try {
            mClient.addNetHead(key, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void upDateWearSetting(WearSetting setting) {
        if (!checkRemoteService()) return;
        try {
            mClient.upDateWearSetting(setting);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public WearSetting getWearSetting() {
        // A fresh default WearSetting is returned when unbound or when the remote call fails, so
        // callers never get null here.
        if (!checkRemoteService()) return new WearSetting();
        try {
            return mClient.getWearSetting();
        } catch (RemoteException e) {
            e.printStackTrace();
            return new WearSetting();
        }
    }

    @Override
    public ICall syncWearSetting(WearSetting setting, OnLeSendCallBack callBack) {
        // This is the only request method that reports the unbound case to its callback, with
        // error code 0 and the message "server null", and it does so synchronously on the caller's
        // thread.
        if (!checkRemoteService()) {
            if (callBack != null) {
                callBack.onLeFailure(0, "server null");
            }
            return new ICallIml(null);
        }
        try {
            // The callback is wrapped so the service's replies reach it on the main thread; the
            // returned ICallIml wraps the remote handle.
            return new ICallIml(mClient.syncWearSetting(setting, new IDataRequestCallBackIml(callBack)));
        } catch (RemoteException e) {
            e.printStackTrace();
            return new ICallIml(null);
        }
    }

    @Override
    public boolean isFindWatching() {
        // Reads false while unbound, even if the last findWatch event set the flag.
        if (!checkRemoteService()) return false;
        return isFindWatching.get();
    }

    @Override
    public ICall findWatch(boolean isOpen) {
        if (!checkRemoteService()) return new ICallIml(null);
        try {
            // isOpen is forwarded as is; the resulting state arrives later through the
            // IFindWatchListener stub registered in setEvents.
            return new ICallIml(mClient.findWatch(isOpen));
        } catch (RemoteException e) {
            e.printStackTrace();
            return new ICallIml(null);
        }
    }

    @Override
    public ICall getAlarmLists(OnLeSendCallBack<AlarmBody> callBack) {
        if (!checkRemoteService()) return new ICallIml(null);
        try {
            // The remote method is spelled getAlaramLists; the reply arrives through the wrapped
            // callback as onLeResponse.
            return new ICallIml(mClient.getAlaramLists(new IDataRequestCallBackIml(callBack)));
        } catch (RemoteException e) {
            e.printStackTrace();
            return new ICallIml(null);
        }
    }

    @Override
    public ICall setAlarmLists(List<AlarmItem> items, OnLeSendCallBack<byte[]> callBack) {
        if (!checkRemoteService()) return new ICallIml(null);
        try {
            // The alarm list is put in an AlarmBody and sent as its Gson JSON text rather than as
            // objects. A null items list goes into the body as null.
            AlarmBody body = new AlarmBody();
            body.setAlarms(items);
            String item = new Gson().toJson(body);
            return new ICallIml(mClient.setAlaramLists(item, new IDataRequestCallBackIml(callBack)));
        } catch (RemoteException e) {
            e.printStackTrace();
            return new ICallIml(null);
        }
    }

    @Override
    public ICall syncHistory(int[] syncFilter, int start, int end, OnSyncDataCallBack<HistoryAllData> callBack) {
        if (!checkRemoteService()) return new ICallIml(null);
        try {
            // ISyncDataCallBackIml receives the main-thread handler for its own posting. Unlike
            // most methods here, a RemoteException makes this return null instead of an empty
            // ICallIml, so callers must check for null.
            return new ICallIml(mClient.syncHistory(syncFilter, start, end, new ISyncDataCallBackIml(handler, callBack)));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public ICall syncUserData(String json, OnLeSendCallBack<byte[]> callBack) {
        if (!checkRemoteService()) return new ICallIml(null);
        try {
            // The JSON string is passed through without parsing or validation here.
            return new ICallIml(mClient.syncUserData(json, new IDataRequestCallBackIml(callBack)));
        } catch (RemoteException e) {
            e.printStackTrace();
            return new ICallIml(null);
        }
    }

    @Override
    public ICall syncWeather(String json, OnLeSendCallBack<byte[]> callBack) {
        if (!checkRemoteService()) return new ICallIml(null);
        try {
            // Same pattern as syncUserData: the raw JSON is forwarded and the result arrives
            // through the wrapped callback.
            return new ICallIml(mClient.syncWeather(json, new IDataRequestCallBackIml(callBack)));
        } catch (RemoteException e) {
            e.printStackTrace();
            return new ICallIml(null);
        }
    }

    @Override
    public ICall switchDial(int id, OnLeSendCallBack<byte[]> callBack) {
        if (!checkRemoteService()) return new ICallIml(null);
        try {
            // The dial id is forwarded unchanged; completion is reported through the wrapped
            // OnLeSendCallBack.
            return new ICallIml(mClient.switchDial(id, new IDataRequestCallBackIml(callBack)));
        } catch (RemoteException e) {
            e.printStackTrace();
            return new ICallIml(null);
        }
    }

    @Override
    public ICall checkDialInstall(int id, OnLeSendCallBack<byte[]> callBack) {
        if (!checkRemoteService()) return new ICallIml(null);
        try {
            // Asks the service whether dial id is installed; the answer comes back as callback
            // events, not as a return value.
            return new ICallIml(mClient.checkDialInstall(id, new IDataRequestCallBackIml(callBack)));
        } catch (RemoteException e) {
            e.printStackTrace();
            return new ICallIml(null);
        }
    }

    @Override
    public ICall delectDial(int id, OnLeSendCallBack<byte[]> callBack) {
        if (!checkRemoteService()) return new ICallIml(null);
        try {
            // Deletes the dial with this id; the remote method is spelled delectDial, and the
            // result comes back through the callback.
            return new ICallIml(mClient.delectDial(id, new IDataRequestCallBackIml(callBack)));
        } catch (RemoteException e) {
            e.printStackTrace();
            return new ICallIml(null);
        }
    }

    @Override
    public ICall getAllDialIDLists(OnLeSendCallBack<byte[]> callBack) {
        if (!checkRemoteService()) return new ICallIml(null);
        try {
            // Requests all dial ids; the result comes back through the callback as a response.
            return new ICallIml(mClient.getAllDialIDLists(new IDataRequestCallBackIml(callBack)));
        } catch (RemoteException e) {
            e.printStackTrace();
            return new ICallIml(null);
        }
    }

    @Override
    public ICall installCusDail(String path, String videoPath, String returnPath, LeResponse response, OnClientDialCallBack callBack) {
        if (!checkRemoteService()) return new ICallIml(null);
        try {
            // Custom dial install takes the file paths plus a LeResponse and reports through
            // IDailCallBackIml, which adds onUpCusParams and onInstallSuccess to the usual
            // progress and failure events.
            return new ICallIml(mClient.installCusDail(path, videoPath, returnPath, response, new IDailCallBackIml(callBack)));
        } catch (RemoteException e) {
            e.printStackTrace();
            return new ICallIml(null);
        }
    }

    @Override
    public ICall installDail(LeResponse path, OnClientDialCallBack callBack) {
        if (!checkRemoteService()) return new ICallIml(null);
        try {
            // Preset dial install: the LeResponse named path is passed straight to the service
            // with the same dial callback wrapper.
            return new ICallIml(mClient.installDail(path, new IDailCallBackIml(callBack)));
        } catch (RemoteException e) {
            e.printStackTrace();
            return new ICallIml(null);
        }
    }

    @Override
    public ICall sendData(DataParams params, OnLeSendCallBack callBack) {
        if (!checkRemoteService()) return new ICallIml(null);
        try {
            // DataParams supplies channel, cmd and data separately; params must not be null, or a
            // NullPointerException is thrown before the binder is reached.
            return new ICallIml(mClient.sendData(params.getChannel(), params.getCmd(), params.getData(), new IDataRequestCallBackIml(callBack)));
        } catch (RemoteException e) {
            e.printStackTrace();
            return new ICallIml(null);
        }
    }

    @Override
    public ICall sendData(CMD cmd, byte[] data, OnLeSendCallBack callBack) {
        // Builds the params with DataParams.build2AE3 and delegates to the DataParams overload, so
        // the bound check and error handling are the same.
        DataParams params = DataParams.build2AE3(cmd, data);
        return sendData(params, callBack);
    }

    @Override
    public ICall sendFile(byte[] checkCmd, byte[] deleCmd, String path, OnLeSendCallBack callBack) {
        if (!checkRemoteService()) return new ICallIml(null);
        // Both file methods share the remote sendFile; the leading int picks the transport and the
        // rest is forwarded unchanged.
        try {
            // 1: BLE 通道
            return new ICallIml(mClient.sendFile(1, checkCmd, deleCmd, path, new IDataRequestCallBackIml(callBack)));
        } catch (RemoteException e) {
            e.printStackTrace();
            return new ICallIml(null);
        }
    }

    @Override
    public ICall sendSppFile(byte[] checkCmd, byte[] deleCmd, String path, OnLeSendCallBack callBack) {
        if (!checkRemoteService()) return new ICallIml(null);
        // Identical to sendFile except for the transport number given to the service.
        try {
            // 2: SPP 通道
            return new ICallIml(mClient.sendFile(2, checkCmd, deleCmd, path, new IDataRequestCallBackIml(callBack)));
        } catch (RemoteException e) {
            e.printStackTrace();
            return new ICallIml(null);
        }
    }

    @Override
    public ICall chenkNewVersion() {
        if (!checkRemoteService()) return new ICallIml(null);
        try {
            // Progress and results of the version check are delivered to the OTA listeners, not
            // returned. On RemoteException this returns null rather than an empty ICallIml.
            return new ICallIml(mClient.checkNewVersion());
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public ICall downLoadOTA() {
        if (!checkRemoteService()) return new ICallIml(null);
        try {
            // The service's downLoadOTA gets null as its argument, so any download progress
            // reaches callers only through the registered OTA listeners.
            return new ICallIml(mClient.downLoadOTA(null));
        } catch (RemoteException e) {
            e.printStackTrace();
            return new ICallIml(null);
        }
    }

    @Override
    public ICall upDateVersion() {
        if (!checkRemoteService()) return new ICallIml(null);
        try {
            // Starts the firmware update; progress arrives through onOTAUpdateing on the OTA
            // listeners.
            return new ICallIml(mClient.upDateOTA());
        } catch (RemoteException e) {
            e.printStackTrace();
            return new ICallIml(null);
        }
    }

    @Override
    public ICall checkNewBtVersion() {
        if (!checkRemoteService()) return new ICallIml(null);
        try {
            // The BT counterpart of chenkNewVersion; results go to the BT OTA listeners. A
            // RemoteException also yields null here.
            return new ICallIml(mClient.checkNewBTVersion());
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public ICall downLoadOTABT() {
        if (!checkRemoteService()) return new ICallIml(null);
        try {
            // Passes null like downLoadOTA, and returns null on RemoteException.
            return new ICallIml(mClient.downLoadOTABT(null));
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public ICall upDateBTVersion() {
        if (!checkRemoteService()) return new ICallIml(null);
        try {
            // Returns null on RemoteException, like the other BT OTA methods.
            return new ICallIml(mClient.upDateOTABT());
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public WearDevice getWearDevice() {
        // null means either unbound, a failed remote call, or no device reported by the service;
        // callers cannot tell these apart.
        if (!checkRemoteService()) return null;
        try {
            return mClient.getWearDevice();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public WearDevice getLastDevice() {
        // Also used by onServiceConnected to set the network headers; returns null in the same
        // cases as getWearDevice.
        if (!checkRemoteService()) return null;
        try {
            return mClient.getLastDevice();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean isExecute(byte[] bytes) {
        if (!checkRemoteService()) return false;
        try {
            // Returns false both when unbound and when the service answers false for these bytes.
            return mClient.isExecuted(bytes);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isConnecting() {
        if (!checkRemoteService()) return false;
        // false while unbound, so a connection in progress on the service side is invisible until
        // the bind completes.
        try {
            return mClient.isConnecting();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isConnected() {
        if (!checkRemoteService()) return false;
        // Same fallback as isConnecting: false while unbound or on RemoteException.
        try {
            return mClient.isConnected();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void connect(WearDevice w, boolean isAutoBleOpen) {
        if (!checkRemoteService()) return;
        try {
            // Connection progress and results arrive through the IWearConnectCallBack stub, not
            // from this call.
            mClient.connect(w, isAutoBleOpen);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connect(WearDevice w, boolean isPair, boolean isBond) {
        if (!checkRemoteService()) return;
        try {
            // The three-argument overload goes to a different remote method, bindconnect, and
            // passes the pair and bond flags through.
            mClient.bindconnect(w, isPair, isBond);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ICall unBondDevice() {
        if (!checkRemoteService()) return new ICallIml(null);
        try {
            // Unbond progress is reported to unBondCallBacks through the IUnBondCallBack stub
            // registered in setEvents.
            return new ICallIml(mClient.unBondDevice());
        } catch (RemoteException e) {
            e.printStackTrace();
            return new ICallIml(null);
        }
    }

    @Override
    public void disconnect(boolean unpair) {
        if (!checkRemoteService()) return;
        try {
            // The unpair flag is forwarded; state changes arrive as connect-state events.
            mClient.disconnect(unpair);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void disconnectAnClose() {
        if (!checkRemoteService()) return;
        try {
            // Forwarded as is; like the other void forwards it is a no-op while unbound.
            mClient.disconnectAnClose();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addWearConnectCallBack(OnWearConnectCallBack callBack) {
        // contains compares with equals, so registering the same listener again has no effect and
        // it is still notified once per event.
        if (!connectCallBacks.contains(callBack)) {
            this.connectCallBacks.add(callBack);
        }
    }

    @Override
    public void removeWearConnectCallBack(OnWearConnectCallBack callBack) {
        // Removal locks the list itself, the same monitor the post* methods take when they queue
        // and copy.
        synchronized (connectCallBacks) {
            this.connectCallBacks.remove(callBack);
        }
    }

    @Override
    public void addOnSyncDataCallBack(OnSyncDataCallBack callBack) {
        if (!syncDataCallBacks.contains(callBack)) {
            this.syncDataCallBacks.add(callBack);
        }
    }

    @Override
    public void removeOnSyncDataCallBack(OnSyncDataCallBack callBack) {
        synchronized (syncDataCallBacks) {
            this.syncDataCallBacks.remove(callBack);
        }
    }

    @Override
    public void addOnBattyCallBack(OnBattyCallBack callBack) {
        if (!battyCallBacks.contains(callBack)) {
            this.battyCallBacks.add(callBack);
        }
    }

    @Override
    public void removeOnBattyCallBack(OnBattyCallBack callBack) {
        synchronized (battyCallBacks) {
            this.battyCallBacks.remove(callBack);
        }
    }

    @Override
    public void addOnFindWatchListener(OnFindWatchListener callBack) {
        if (!findWatchListeners.contains(callBack)) {
            this.findWatchListeners.add(callBack);
        }
    }

    @Override
    public void removeOnFindWatchListener(OnFindWatchListener callBack) {
        synchronized (findWatchListeners) {
            this.findWatchListeners.remove(callBack);
        }
    }

    @Override
    public void addOnSwitchDialListener(OnSwitchDialListener callBack) {
        if (!switchDialListeners.contains(callBack)) {
            this.switchDialListeners.add(callBack);
        }
    }

    @Override
    public void removeOnSwitchDialListener(OnSwitchDialListener callBack) {
        synchronized (switchDialListeners) {
            this.switchDialListeners.remove(callBack);
        }
    }

    @Override
    public void addOnOTAUpdateListener(OnOTAUpdateListener callBack) {
        if (!updateListeners.contains(callBack)) {
            this.updateListeners.add(callBack);
        }
    }

    @Override
    public void removeOnOTAUpdateListener(OnOTAUpdateListener callBack) {
        synchronized (updateListeners) {
            this.updateListeners.remove(callBack);
        }
    }

    @Override
    public void addOnOTABTUpdateCallBack(OnOTABTUpdateCallBack callBack) {
        if (!updateBTListeners.contains(callBack)) {
            this.updateBTListeners.add(callBack);
        }
    }

    @Override
    public void removeOnOTABTUpdateCallBack(OnOTABTUpdateCallBack callBack) {
        synchronized (updateBTListeners) {
            this.updateBTListeners.remove(callBack);
        }
    }

    @Override
    public void addOnUnBondCallBack(OnUnBondCallBack callBack) {
        if (!unBondCallBacks.contains(callBack)) {
            this.unBondCallBacks.add(callBack);
        }
    }

    @Override
    public void removeOnUnBondCallBack(OnUnBondCallBack callBack) {
        synchronized (unBondCallBacks) {
            this.unBondCallBacks.remove(callBack);
        }
    }

    @Override
    public void addOnReceiveCallback(OnReceiveDataCallback callBack) {
        if (!receiveCallbacks.contains(callBack)) {
            this.receiveCallbacks.add(callBack);
        }
    }

    @Override
    public void removeOnReceiveCallback(OnReceiveDataCallback callBack) {
        synchronized (unBondCallBacks) {
            this.receiveCallbacks.remove(callBack);
        }
    }

    /**
     * 解除事件
     */
    @Override
    public void release() {
        // Lets the service drop what it holds for this client before unbinding; a RemoteException
        // is printed and teardown continues.
        if (mClient != null) {
            try {
                mClient.relese();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (handler != null) {
            // Removes every queued post, so listeners and request callbacks get no events that
            // were delivered before release but not yet run.
            handler.removeCallbacksAndMessages(null);
        }
        // onServiceDisconnected is not called for an unbind by the client, so the binder is
        // cleared here. context must have been set by init, and unbindService throws
        // IllegalArgumentException if this connection is not bound.
        mClient = null;
        context.unbindService(connection);
    }

    /**
     * One callback method applied to one listener; each post* method runs it for every listener of
     * its type.
     */
    private interface ListenerAction<T> {
        void run(T target);
    }

    /**
     * The lock only covers queuing the post. The list is read later on the main thread, so a
     * listener registered between the binder event and the dispatch also receives it.
     */
    private void postConnect(ListenerAction<OnWearConnectCallBack> c) {
        synchronized (connectCallBacks) {
            handler.post(() -> {
                // The loop runs over a copy, so a listener may add or remove listeners during it.
                List<OnWearConnectCallBack> copy;
                // The copy is taken under the list's own monitor, matching the synchronized
                // remove.
                synchronized (connectCallBacks) {
                    copy = new ArrayList<>(connectCallBacks);
                }
                for (OnWearConnectCallBack callBack : copy) {
                    if (callBack != null) {
                        c.run(callBack);
                    }
                }
            });
        }
    }

    /**
     * Same scheme as postConnect: queue under lock, copy on the main thread, then notify the
     * non-null entries.
     */
    private void postSyncDataCall(ListenerAction<OnSyncDataCallBack> c) {
        synchronized (syncDataCallBacks) {
            handler.post(() -> {
                // The loop runs over a copy, so a listener may remove itself during it.
                List<OnSyncDataCallBack> copy;
                synchronized (syncDataCallBacks) {
                    copy = new ArrayList<>(syncDataCallBacks);
                }
                for (OnSyncDataCallBack callBack : copy) {
                    if (callBack != null) {
                        c.run(callBack);
                    }
                }
            });
        }
    }

    /**
     * Unlike postConnect, this iterates the live list. A listener must not add or remove
     * find-watch listeners from inside its callback, or ArrayList's iterator throws
     * ConcurrentModificationException.
     */
    private void postFindWatchCall(ListenerAction<OnFindWatchListener> c) {
        synchronized (findWatchListeners) {
            handler.post(() -> {
                for (OnFindWatchListener callBack : findWatchListeners) {
                    if (callBack != null) {
                        c.run(callBack);
                    }
                }
            });
        }
    }

    /**
     * Iterates the live list like postFindWatchCall, with the same rule against changing the list
     * during dispatch.
     */
    private void postSwitchDailCall(ListenerAction<OnSwitchDialListener> c) {
        synchronized (switchDialListeners) {
            handler.post(() -> {
                for (OnSwitchDialListener callBack : switchDialListeners) {
                    if (callBack != null) {
                        c.run(callBack);
                    }
                }
            });
        }
    }

    /**
     * Unbond events are delivered from the live list as well; listeners should unregister after
     * the callback returns, not inside it.
     */
    private void postUnBondCall(ListenerAction<OnUnBondCallBack> c) {
        synchronized (unBondCallBacks) {
            handler.post(() -> {
                for (OnUnBondCallBack callBack : unBondCallBacks) {
                    if (callBack != null) {
                        c.run(callBack);
                    }
                }
            });
        }
    }

    /**
     * Firmware OTA dispatch over the live list; null entries are skipped.
     */
    private void postUpDateOtaCall(ListenerAction<OnOTAUpdateListener> c) {
        synchronized (updateListeners) {
            handler.post(() -> {
                for (OnOTAUpdateListener callBack : updateListeners) {
                    if (callBack != null) {
                        c.run(callBack);
                    }
                }
            });
        }
    }

    /**
     * BT OTA dispatch uses the same live-list iteration as the firmware OTA path.
     */
    private void postUpDateOtaBTCall(ListenerAction<OnOTABTUpdateCallBack> c) {
        synchronized (updateBTListeners) {
            handler.post(() -> {
                for (OnOTABTUpdateCallBack callBack : updateBTListeners) {
                    if (callBack != null) {
                        c.run(callBack);
                    }
                }
            });
        }
    }

    /**
     * Battery events follow the same pattern; every non-null listener gets the same value.
     */
    private void postBattyCall(ListenerAction<OnBattyCallBack> c) {
        synchronized (battyCallBacks) {
            handler.post(() -> {
                for (OnBattyCallBack callBack : battyCallBacks) {
                    if (callBack != null) {
                        c.run(callBack);
                    }
                }
            });
        }
    }

    /**
     * The packet was already extracted on the binder thread; each listener receives the same
     * WearPacket instance.
     */
    private void postReceivCall(ListenerAction<OnReceiveDataCallback> c) {
        synchronized (receiveCallbacks) {
            handler.post(() -> {
                for (OnReceiveDataCallback callBack : receiveCallbacks) {
                    if (callBack != null) {
                        c.run(callBack);
                    }
                }
            });
        }
    }

    /**
     * One instance per request wraps a single OnLeSendCallBack. As an inner class it posts through
     * the outer main-thread handler; a null callback makes every event a no-op.
     */
    private class IDataRequestCallBackIml extends IDataRequestCallBack.Stub {

        private OnLeSendCallBack callBack;

        public IDataRequestCallBackIml(OnLeSendCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onChanged(int current) throws RemoteException {
            // Posting keeps all four events in the order the service sent them and moves them onto
            // the main thread.
            handler.post(() -> {
                if (callBack != null) {
                    callBack.onChanged(current);
                }
            });
        }

        @Override
        public void onLeResponse(LeResponse response) throws RemoteException {
            handler.post(() -> {
                if (callBack != null) {
                    callBack.onLeResponse(response);
                }
            });
        }

        @Override
        public void onLeProgress(long total, long len, long spped) {
            handler.post(() -> {
                if (callBack != null) {
                    callBack.onLeProgress(total, len, spped);
                }
            });
        }

        @Override
        public void onLeFailure(int errorCode, String errorMsg) {
            handler.post(() -> {
                if (callBack != null) {
                    callBack.onLeFailure(errorCode, errorMsg);
                }
            });
        }
    }

    /**
     * Per-install wrapper for OnClientDialCallBack with the same main-thread posting and null
     * handling as IDataRequestCallBackIml.
     */
    private class IDailCallBackIml extends IDialCallBack.Stub {

        private OnClientDialCallBack callBack;

        public IDailCallBackIml(OnClientDialCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onChanged(int current) {
            handler.post(() -> {
                if (callBack != null) {
                    callBack.onChanged(current);
                }
            });
        }

        @Override
        public void onUpCusParams(LeResponse bytes) throws RemoteException {
            // Custom dial parameters from the service are forwarded unchanged as a LeResponse.
            handler.post(() -> {
                if (callBack != null) {
                    callBack.onUpCusParams(bytes);
                }
            });
        }

        @Override
        public void onInstallSuccess(LeResponse response) {
            handler.post(() -> {
                if (callBack != null) {
                    callBack.onInstallSuccess(response);
                }
            });
        }

        @Override
        public void onLeProgress(long total, long len, long spped) {
            handler.post(() -> {
                // Each progress step is logged with its len value before the callback runs, even
                // when the callback is null.
                Log.e("安装表盘进度: ", "len==" + len);
                if (callBack != null) {
                    callBack.onLeProgress(total, len, spped);
                }
            });
        }

        @Override
        public void onLeFailure(int errorCode, String errorMsg) {
            handler.post(() -> {
                if (callBack != null) {
                    callBack.onLeFailure(errorCode, errorMsg);
                }
            });
        }
    }
}
