/*
 * Runs as an Android service that lets client processes drive one watch connection through a
 * single IWearServer, created in onCreate and held in watchApi. The binder hands most calls
 * straight to watchApi. It wraps each returned ICall in ILCallIml so clients can query or cancel
 * it, and wraps client callbacks in adapters that drop RemoteException. Events the server raises
 * are fanned out to clients held in per-event RemoteCallbackList fields, which the binder's set
 * methods fill. onCreate also takes a partial wake lock, builds the connection notification, and
 * registers a receiver for water-reminder settings and the system minute tick. onDestroy releases
 * the lock, the server, the callback lists and the receiver.
 */
package com.velrobex.watch.smart.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.smart.callback.OnBattyCallBack;
import com.velrobex.watch.smart.callback.OnFindWatchListener;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.callback.OnOTAUpdateListener;
import com.velrobex.watch.smart.callback.OnSwitchDialListener;
import com.velrobex.watch.smart.callback.OnSyncDataCallBack;
import com.velrobex.watch.smart.callback.OnUnBondCallBack;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.WearSetting;
import com.velrobex.watch.smart.model.data.HistoryAllData;
import com.velrobex.watch.smart.model.water.WaterRemind;
import com.velrobex.watch.smart.notification.WearNotifaction;
import com.velrobex.watch.smart.server.IWearServer;
import com.velrobex.watch.smart.server.WearServer;
import com.velrobex.watch.smart.server.dial.OnClientDialCallBack;
import com.velrobex.watch.smart.server.ota.callback.OnOTABTUpdateCallBack;
import com.velrobex.watch.smart.server.ota.model.OTAVersion;
import com.velrobex.watch.smart.server.request.ICall;
import com.velrobex.watch.smart.waternotice.WaterNotifaction;
import com.bralelio.net.download.DownLoadinfo;
import com.bralelio.net.model.ota.DeviceOTA;
import com.alvivik.wear.callback.OnReceiveDataCallback;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.model.WearPacket;

import java.util.concurrent.atomic.AtomicLong;

public class WatchService extends Service {
    /**
     * Water-reminder notifier created in onCreate; the receiver replaces its reminder model on a
     * settings broadcast and asks it to check the reminder on every minute tick.
     */
    private WaterNotifaction notifaction;
    /**
     * Assigned in onCreate and read by nearly every binder method and receiver branch. The Service
     * lifecycle runs onCreate before onBind, so clients never reach the binder while this is still
     * null.
     */
    private IWearServer watchApi;
    /**
     * Each list holds client callbacks keyed by their binder and drops an entry when the client's
     * process dies. Each is filled by one set method on the binder and drained by one server
     * listener installed in onCreate.
     */
    private RemoteCallbackList<ISwitchDialListener> switchdialCalls = new RemoteCallbackList<>();
    private RemoteCallbackList<IOTAUpdateListener> updateCalls = new RemoteCallbackList<>();
    private RemoteCallbackList<IOTABTUpdateListener> updateBTCalls = new RemoteCallbackList<>();
    private RemoteCallbackList<IWearConnectCallBack> connectCalls = new RemoteCallbackList<>();
    private RemoteCallbackList<IBattyCallBack> battyCalls = new RemoteCallbackList<>();
    private RemoteCallbackList<IFindWatchListener> findWatchCalls = new RemoteCallbackList<>();
    private RemoteCallbackList<IUnBondCallBack> unBondCalls = new RemoteCallbackList<>();
    /**
     * Broadcast target for history-sync events raised by the server listener; separate from the
     * one-off callback a client passes to syncHistory.
     */
    private RemoteCallbackList<ISyncDataCallBack> sycnDataCalls = new RemoteCallbackList<>();
    /**
     * Clients here get every raw packet the server receives, each wrapped in a new LeResponse.
     */
    private RemoteCallbackList<IWatchReceiveCallback> receiverCalls = new RemoteCallbackList<>();
    /**
     * Main-thread handler; the minute-tick work is posted here so it runs after onReceive has
     * returned.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Built once in onCreate. The third showNotification argument is 0 in onConnecting, 2 in
     * onConnected, and 1 in onUnBonded and onConnectFailed.
     */
    private WearNotifaction wearNotifaction = new WearNotifaction();

    /**
     * Every bind gets the same stub, so all clients share one watchApi and one set of callback
     * lists.
     */
    @Override
    public IBinder onBind(Intent intent) {

        return binder;
    }

    /**
     * Time in milliseconds of the last battery request. Both onConnected and the posted tick task
     * set it, and the tick task reads it; the atomic type lets them do so without a lock.
     */
    private AtomicLong intervalBatty = new AtomicLong();


    /**
     * Incoming calls run on Binder threads and are handed to watchApi without checks. Calls that
     * return ILCall give the client a remote handle on the server's ICall, which it can use to
     * read the order, ask whether it ran, or cancel it.
     */
    private final IRemoteService.Stub binder = new IRemoteService.Stub() {


        @Override
        public void onLogin(String token) throws RemoteException {
            watchApi.onLogin(token);
        }

        @Override
        public void onLoginOut(boolean isActive) throws RemoteException {
            watchApi.onLoginOut(isActive);
        }

        @Override
        public void addNetHead(String k, String v) throws RemoteException {
            watchApi.addNetHead(k, v);
        }

        @Override
        public void upDateWearSetting(WearSetting setting) throws RemoteException {
            watchApi.upDateWearSetting(setting);
        }

        @Override
        public WearSetting getWearSetting() throws RemoteException {
            return watchApi.getWearSetting();
        }

        @Override
        public WearDevice getWearDevice() throws RemoteException {
            return watchApi.getWearDevice();
        }

        @Override
        public WearDevice getLastDevice() throws RemoteException {
            return watchApi.getLastDevice();
        }

        @Override
        public boolean isConnected() throws RemoteException {
            return watchApi.isConnected();
        }

        @Override
        public boolean isConnecting() throws RemoteException {
            return watchApi.isConnecting();
        }

        @Override
        public void connect(WearDevice device, boolean notification) throws RemoteException {
            // Uses the two-argument connect. bindconnect below calls the three-argument overload
            // so it can also pass isBondDevice.
            watchApi.connect(device, notification);
        }

        @Override
        public void bindconnect(WearDevice device, boolean notification, boolean isBondDevice) throws RemoteException {
             watchApi.connect(device, notification, isBondDevice);
        }

        @Override
        public ILCall unBondDevice() throws RemoteException {
            // Takes no callback. Progress, success and failure of the unbond reach clients only
            // through unBondCalls, via the listener set in onCreate.
            return new ILCallIml(watchApi.unBondDevice());
        }

        @Override
        public void disconnect(boolean isStop) throws RemoteException {
            watchApi.disconnect(isStop);
        }

        @Override
        public void disconnectAnClose() throws RemoteException {
            watchApi.disconnectAnClose();
        }

        @Override
        public ILCall syncWearSetting(WearSetting settings, IDataRequestCallBack callBack) throws RemoteException {
            return new ILCallIml(null);
        }

        @Override
        public ILCall getAlaramLists(IDataRequestCallBack callBack) throws RemoteException {
            // The client callback is wrapped so the server's OnLeSendCallBack events are relayed
            // across processes. A null callback is allowed because the adapter checks for it on
            // every event.
            return new ILCallIml(watchApi.getAlarmLists(new IOnSendCallBackIml<>(callBack)));
        }

        @Override
        public ILCall setAlaramLists(String alarmlistsString, IDataRequestCallBack callBack) throws RemoteException {
            return new ILCallIml(watchApi.setAlarmLists(alarmlistsString, new IOnSendCallBackIml<>(callBack)));
        }

        @Override
        public ILCall syncUserData(String userData, IDataRequestCallBack callBack) throws RemoteException {
            return new ILCallIml(watchApi.syncUserData(userData, new IOnSendCallBackIml<>(callBack)));
        }

        @Override
        public ILCall syncWeather(String weekInfos, IDataRequestCallBack callBack) throws RemoteException {
            return new ILCallIml(watchApi.syncWeather(weekInfos, new IOnSendCallBackIml<>(callBack)));
        }

        @Override
        public ILCall switchDial(int watchID, IDataRequestCallBack callBack) throws RemoteException {
            // The result of this request goes to the callback passed here. The separate
            // switch-dial event from the server goes to every client in switchdialCalls.
            return new ILCallIml(watchApi.switchDial(watchID, new IOnSendCallBackIml<>(callBack)));
        }

        @Override
        public ILCall checkDialInstall(int watchID, IDataRequestCallBack callBack) throws RemoteException {
            return new ILCallIml(watchApi.checkDialInstall(watchID, new IOnSendCallBackIml<>(callBack)));
        }

        @Override
        public ILCall delectDial(int watchID, IDataRequestCallBack callBack) throws RemoteException {
            return new ILCallIml(watchApi.delectDial(watchID, new IOnSendCallBackIml<>(callBack)));
        }

        @Override
        public ILCall getAllDialIDLists(IDataRequestCallBack callBack) throws RemoteException {
            return new ILCallIml(watchApi.getAllDialIDLists(new IOnSendCallBackIml<>(callBack)));
        }

        @Override
        public ILCall installCusDail(String bgurl, String bgicurl, String desc, LeResponse res, IDialCallBack callBack) throws RemoteException {
            // Custom-dial install uses the dial adapter, which relays onUpCusParams and
            // onInstallSuccess in addition to the progress and failure events the plain send
            // adapter carries.
            return new ILCallIml(watchApi.installCusDail(bgurl, bgicurl, desc, res, new OnClientDialCallBackIml(callBack)));
        }

        @Override
        public ILCall installDail(LeResponse res, IDialCallBack callBack) throws RemoteException {
            return new ILCallIml(watchApi.installDail(res, new OnClientDialCallBackIml(callBack)));
        }

        @Override
        public ILCall sendData(int cmdType, byte[] order, byte[] params, IDataRequestCallBack callBack) throws RemoteException {
            // Sends a raw command built from the caller's command type, order bytes and parameter
            // bytes. isExecuted below takes an order array, and ILCall.getOrder returns the order
            // held by the server's ICall.
            return new ILCallIml(watchApi.sendDataMessage(cmdType, order, params, new IOnSendCallBackIml<>(callBack)));
        }

        @Override
        public ILCall sendFile(int cmdType, byte[] order, byte[] params, String filePath, IDataRequestCallBack callBack) throws RemoteException {
            // Same as sendData, plus a local file path that is handed to the server's file send.
            return new ILCallIml(watchApi.sendFileMessage(cmdType, order, params, filePath, new IOnSendCallBackIml<>(callBack)));
        }

        @Override
        public ILCall findWatch(boolean open) throws RemoteException {
            // No per-call callback. The find state and any failure are delivered through
            // findWatchCalls.
            return new ILCallIml(watchApi.findWatch(open));
        }

        @Override
        public ILCall getDeviceBatty(IBattyCallBack callBack) throws RemoteException {
            // One-off adapter for this request only. A null client callback makes it a no-op, and
            // a RemoteException from a dead client is printed and dropped.
            return new ILCallIml(watchApi.getDeviceBatty(new OnBattyCallBack() {
                @Override
                public void onBatty(int batty) {
                    try {
                        if (callBack != null)
                            callBack.onBatty(batty);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }));
        }

        @Override
        public ILCall checkNewVersion() throws RemoteException {
            // None of the three OTA calls take a callback. Their progress and results reach
            // clients only through updateCalls, via the OTA listener set in onCreate.
            return new ILCallIml(watchApi.checkNewVersion());
        }

        @Override
        public ILCall downLoadOTA(String savePath) throws RemoteException {
            return new ILCallIml(watchApi.downLoadOTA(savePath));
        }

        @Override
        public ILCall upDateOTA() throws RemoteException {
            return new ILCallIml(watchApi.upDateOTA());
        }

        @Override
        public ILCall checkNewBTVersion() throws RemoteException {
            // The BT firmware path calls checkOTABTVersion on the server. Its results reach
            // clients through updateBTCalls, not updateCalls.
            return new ILCallIml(watchApi.checkOTABTVersion());
        }

        @Override
        public ILCall downLoadOTABT(String savePath) throws RemoteException {
            return new ILCallIml(watchApi.downLoadOTABT(savePath));
        }

        @Override
        public ILCall upDateOTABT() throws RemoteException {
            return new ILCallIml(watchApi.upDateOTABT());
        }

        @Override
        public ILCall syncHistory(int[] syncTypes, int dayStart, int dayEnd, ISyncDataCallBack callBack) throws RemoteException {
            // All four sync events of this request go to the callback passed here. Each is guarded
            // against a null callback and against a client that has died mid-sync.
            return new ILCallIml(watchApi.syncHistory(syncTypes, dayStart, dayEnd, new OnSyncDataCallBack<HistoryAllData>() {
                @Override
                public void onSyncing(WearDevice wearDevice) {
                    try {
                        if (callBack != null)
                            callBack.onSyncing(wearDevice);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onProgress(long totalCount, long total, long currPos) {
                    try {

                        if (callBack != null)
                            callBack.onProgress(totalCount, total, currPos);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(LeResponse<HistoryAllData> res) {
                    try {

                        if (callBack != null)
                            callBack.onSuccess(res);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int error, String ero) {
                    try {

                        if (callBack != null)
                            callBack.onFailed(error, ero);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }));
        }

        @Override
        public boolean isExecuted(byte[] order) throws RemoteException {
             // Asks the server whether the request identified by this order array has run.
             return watchApi.isExecuted(order);
        }


        @Override
        public void setSyncDataCallBack(ISyncDataCallBack callBack) throws RemoteException {
            // The set methods only add entries; the binder offers no way to remove one.
            // Registering the same client binder again keeps a single entry, and after kill in
            // onDestroy register adds nothing.
            sycnDataCalls.register(callBack);
        }

        @Override
        public void setIUnBondCallBack(IUnBondCallBack callBack) throws RemoteException {
            unBondCalls.register(callBack);
        }

        @Override
        public void setIFindWatchListener(IFindWatchListener callBack) throws RemoteException {
            findWatchCalls.register(callBack);
        }


        @Override
        public void setISwitchDialListener(ISwitchDialListener callBack) throws RemoteException {
            switchdialCalls.register(callBack);
        }

        @Override
        public void setIOTAUpdateListener(IOTAUpdateListener callBack) throws RemoteException {
            updateCalls.register(callBack);
        }

        @Override
        public void setIOTABTUpdateListener(IOTABTUpdateListener callBack) throws RemoteException {
            updateBTCalls.register(callBack);
        }

        @Override
        public void setIWearConnectCallBack(IWearConnectCallBack callBack) throws RemoteException {
            connectCalls.register(callBack);
        }

        @Override
        public void setIBattyCallBack(IBattyCallBack callBack) throws RemoteException {
            battyCalls.register(callBack);
        }

        @Override
        public void setIWatchReceiveCallback(IWatchReceiveCallback callBack) throws RemoteException {
            receiverCalls.register(callBack);
        }

        @Override
        public void relese() throws RemoteException {
            // onDestroy also calls relese on the server, so it can run twice when a client calls
            // this and the service is later destroyed.
            watchApi.relese();
        }
    };

    /**
     * Adapts the server's send callback to the AIDL request callback. T only fits the server's
     * interface, and the response object is passed through unchanged. Each event is skipped when
     * the client gave null, and a RemoteException from a vanished client is printed so the
     * server's callback thread carries on.
     */
    private class IOnSendCallBackIml<T> implements OnLeSendCallBack<T> {
        private IDataRequestCallBack callBack;

        public IOnSendCallBackIml(IDataRequestCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onChanged(int state) {
            try {
                if (callBack != null)
                    callBack.onChanged(state);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLeResponse(LeResponse<T> res) {
            try {
                if (callBack != null)
                    callBack.onLeResponse(res);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLeProgress(long total, long partSize, long position) {
            try {
                if (callBack != null)
                    callBack.onLeProgress(total, partSize, position);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLeFailure(int error, String message) {
            try {
                if (callBack != null)
                    callBack.onLeFailure(error, message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dial-install counterpart of IOnSendCallBackIml, with the same null check and RemoteException
     * handling for each of its five events.
     */
    private class OnClientDialCallBackIml implements OnClientDialCallBack {
        private IDialCallBack callBack;

        public OnClientDialCallBackIml(IDialCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onChanged(int state) {
            try {
                if (callBack != null)
                    callBack.onChanged(state);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onUpCusParams(LeResponse response) {
            try {
                if (callBack != null)
                    callBack.onUpCusParams(response);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onInstallSuccess(LeResponse res) {
            try {
                if (callBack != null)
                    callBack.onInstallSuccess(res);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLeProgress(long total, long partSize, long position) {
            try {
                if (callBack != null)
                    callBack.onLeProgress(total, partSize, position);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLeFailure(int error, String message) {
            try {
                if (callBack != null)
                    callBack.onLeFailure(error, message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Remote handle returned to clients. A null ICall, for example after cancel, makes getOrder
     * return null, isExecute return false and cancel do nothing.
     */
    private class ILCallIml extends ILCall.Stub {
        private ICall iCall;

        public ILCallIml(ICall iCall) {
            this.iCall = iCall;
        }

        @Override
        public byte[] getOrder() throws RemoteException {
            return iCall == null ? null : iCall.getOrder();
        }

        @Override
        public boolean isExecute() throws RemoteException {
            return iCall != null && iCall.isExecuted();
        }

        @Override
        public void cancel() throws RemoteException {
            // Clearing the reference makes a second cancel a no-op. After one cancel, getOrder
            // returns null and isExecute returns false, whatever the server's ICall later reports.
            if (iCall != null) {
                iCall.cancel();
                iCall = null;
            }
        }
    }


    /**
     * Taken once in onCreate without a timeout and held until onDestroy releases it.
     */
    private PowerManager.WakeLock wakeLock;//锁

    /**
     * Order matters: watchApi and notifaction must exist before the receiver is registered,
     * because its onReceive uses both. The server listeners are attached after that, so events
     * raised before the last setter runs have no listener of that kind yet.
     */
    @Override
    public void onCreate() {
        super.onCreate();
       acquireWakeLock();
       // Builds the notification object that later showNotification calls update.
       wearNotifaction.build(this);
       watchApi = new WearServer(this);
       notifaction = new WaterNotifaction(this);
       // remindbroad is null on first creation, so this guard only stops a second registration if
       // onCreate ran again on the same instance.
       if (remindbroad == null) {

            remindbroad = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    // The extra is turned into WaterRemind by a Gson round trip: it is serialised
                    // to JSON and read back by field names, whatever concrete Parcelable class was
                    // sent.
                    if (intent.getAction().equals("water.remind.setting.Action")) {
                        Object parcableData = intent.getParcelableExtra("remind");
                        String information = new Gson().toJson(parcableData);
                        WaterRemind waterRemind = new Gson().fromJson(information, WaterRemind.class);
                        notifaction.setRemindModel(waterRemind);
                        // A fresh WearSetting with only the water reminder set is pushed to the
                        // server; its other fields stay at their defaults.
                        WearSetting wearSetting = new WearSetting();
                        wearSetting.setWaterRemind(waterRemind);
                        watchApi.upDateWearSetting(wearSetting);
                        Log.d("更新提醒: ", "喝水提醒");
                    }

                    // The system sends this once a minute, and only to receivers registered in
                    // code, as here.
                    if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                        // Receivers registered without a handler already run on the main thread.
                        // Posting defers the reminder check and the battery poll until after
                        // onReceive returns.
                        handler.post(() -> {
                            notifaction.noticeWaterRemind(context);
                            // The battery poll happens only while connected; the reminder notice
                            // runs on every tick regardless.
                            if (watchApi.isConnected()) {
                                //1分钟获取一次电量
                                if (System.currentTimeMillis() - intervalBatty.get() >= 59 * 1000) {
                                    // A 59-second threshold lets a tick that comes slightly early
                                    // still poll. For example, with the last poll at t=0 ms and a
                                    // tick at 59 500 ms, 59 500 is at least 59 000, so it polls. A
                                    // 60-second threshold would skip that tick and wait until the
                                    // next one, near 120 s.
                                    intervalBatty.set(System.currentTimeMillis());
                                    // Passes no per-call callback, so no client callback is tied
                                    // to this request.
                                    watchApi.getDeviceBatty(null);
                                }
                            }
                        });

                    }

                }
            };
            // One receiver handles both actions; onReceive tells them apart by the action string.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("water.remind.setting.Action");//喝水提醒
            intentFilter.addAction(Intent.ACTION_TIME_TICK);
            // From Android 13, RECEIVER_NOT_EXPORTED stops broadcasts from other apps reaching
            // this receiver, so the custom settings action must come from this app, while the
            // system tick still arrives. Earlier versions lack the flag and use the plain
            // overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(remindbroad, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(remindbroad, intentFilter);
            }
        }


        // Every listener below follows the same pattern. beginBroadcast returns the live count and
        // pins the list, each item is called inside its own try so one dead client does not stop
        // the rest, and finishBroadcast must follow before the next beginBroadcast on that list,
        // which otherwise throws IllegalStateException.
        watchApi.setOnSwitchDialListener(new OnSwitchDialListener() {
            @Override
            public void onSwitchDail(WearDevice wearDevice) {
                final int count = switchdialCalls.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    final ISwitchDialListener switchDialListener = switchdialCalls.getBroadcastItem(i);
                    try {
                        switchDialListener.onSwitchDail(wearDevice);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                // Releases the broadcast state taken by beginBroadcast; leaving it out makes the
                // next broadcast on this list throw.
                switchdialCalls.finishBroadcast();

            }
        });

        // Four server unbond events map onto one client list. onUnBondState goes to onChangeState,
        // onUnBonded to onSuccess, and the progress and failure events go to their namesakes.
        watchApi.setOnUnBondCallBack(new OnUnBondCallBack() {
            @Override
            public void onUnBondState(int state) {
                final int count = unBondCalls.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    final IUnBondCallBack unBondListener = unBondCalls.getBroadcastItem(i);
                    try {
                        unBondListener.onChangeState(state);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                unBondCalls.finishBroadcast();

            }

            @Override
            public void onUnBonded(LeResponse res) {
                // On a completed unbond the notification is updated first, titled with the app
                // name and code 1, then clients are told.
                wearNotifaction.showNotification(WatchService.this, SystemUtil.getAppName(WatchService.this), 1);
                final int count = unBondCalls.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    final IUnBondCallBack unBondListener = unBondCalls.getBroadcastItem(i);
                    try {
                        unBondListener.onSuccess(res);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                unBondCalls.finishBroadcast();

            }

            @Override
            public void onUnBondProgress(long total, long partSize, long position) {
                final int count = unBondCalls.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    final IUnBondCallBack unBondListener = unBondCalls.getBroadcastItem(i);
                    try {
                        unBondListener.onProgress(total, partSize, position);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                unBondCalls.finishBroadcast();

            }

            @Override
            public void onUnBondFailed(int code, String message) {
                final int count = unBondCalls.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    final IUnBondCallBack unBondListener = unBondCalls.getBroadcastItem(i);
                    try {
                        unBondListener.onFailed(code, message);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                unBondCalls.finishBroadcast();
            }
        });

        // Events from the server's own sync listener go to every registered client, unlike the
        // single callback a syncHistory call carries.
        watchApi.setSyncDataCallBack(new OnSyncDataCallBack<HistoryAllData>() {

            @Override
            public void onSyncing(WearDevice wearDevice) {
                final int count = sycnDataCalls.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    final ISyncDataCallBack findWatchListener = sycnDataCalls.getBroadcastItem(i);
                    try {
                        findWatchListener.onSyncing(wearDevice);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                sycnDataCalls.finishBroadcast();

            }

            @Override
            public void onProgress(long totalCount, long total, long currPos) {
                final int count = sycnDataCalls.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    final ISyncDataCallBack findWatchListener = sycnDataCalls.getBroadcastItem(i);
                    try {
                        findWatchListener.onProgress(totalCount, total, currPos);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                sycnDataCalls.finishBroadcast();

            }

            @Override
            public void onSuccess(LeResponse<HistoryAllData> res) {
                final int count = sycnDataCalls.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    final ISyncDataCallBack findWatchListener = sycnDataCalls.getBroadcastItem(i);
                    try {
                        findWatchListener.onSuccess(res);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                sycnDataCalls.finishBroadcast();
            }

            @Override
            public void onFailed(int error, String ero) {
                final int count = sycnDataCalls.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    final ISyncDataCallBack findWatchListener = sycnDataCalls.getBroadcastItem(i);
                    try {
                        findWatchListener.onFailed(error, ero);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                sycnDataCalls.finishBroadcast();

            }
        });

        // Relays the find-watch state and failures to all clients in findWatchCalls.
        watchApi.setOnFindWatchListener(new OnFindWatchListener() {
            @Override
            public void findWatch(boolean isFinding) {
                final int count = findWatchCalls.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    final IFindWatchListener findWatchListener = findWatchCalls.getBroadcastItem(i);
                    try {
                        findWatchListener.findWatch(isFinding);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                findWatchCalls.finishBroadcast();
            }

            @Override
            public void onFindFailed(int state, String mess) {
                final int count = findWatchCalls.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    final IFindWatchListener findWatchListener = findWatchCalls.getBroadcastItem(i);
                    try {
                        findWatchListener.onFindFailed(state, mess);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                findWatchCalls.finishBroadcast();
            }
        });


        // Six OTA events, covering info, download, downloading progress, update, updating progress
        // and failure, each relayed unchanged to every client in updateCalls.
        watchApi.setOnOTAUpdateListener(new OnOTAUpdateListener() {
            @Override
            public void onOTAInfo(LeResponse<DeviceOTA> res, boolean isUpdate) {
                final int count = updateCalls.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    final IOTAUpdateListener updateListener = updateCalls.getBroadcastItem(i);
                    try {
                        updateListener.onOTAInfo(res, isUpdate);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                updateCalls.finishBroadcast();

            }

            @Override
            public void onOTADownloaded(LeResponse<DownLoadinfo> res) {
                final int count = updateCalls.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    final IOTAUpdateListener updateListener = updateCalls.getBroadcastItem(i);
                    try {
                        updateListener.onOTADownloaded(res);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                updateCalls.finishBroadcast();
            }

            @Override
            public void onOTAUpDated(LeResponse<Integer> res) {
                final int count = updateCalls.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    final IOTAUpdateListener updateListener = updateCalls.getBroadcastItem(i);
                    try {
                        updateListener.onOTAUpDated(res);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                updateCalls.finishBroadcast();
            }

            @Override
            public void onOTADownLoading(long total, long partSize, long position) {

                final int count = updateCalls.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    final IOTAUpdateListener updateListener = updateCalls.getBroadcastItem(i);
                    try {
                        updateListener.onOTADownLoading(total, partSize, position);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                updateCalls.finishBroadcast();

            }

            @Override
            public void onOTAUpdateing(long total, long partSize, long position) {

                final int count = updateCalls.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    final IOTAUpdateListener updateListener = updateCalls.getBroadcastItem(i);
                    try {
                        updateListener.onOTAUpdateing(total, partSize, position);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                updateCalls.finishBroadcast();

            }

            @Override
            public void onLeFailure(int error, String message) {

                final int count = updateCalls.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    final IOTAUpdateListener updateListener = updateCalls.getBroadcastItem(i);
                    try {
                        updateListener.onLeFailure(error, message);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                updateCalls.finishBroadcast();

            }
        });

        // BT firmware events go to updateBTCalls. onDownLoading carries percent and speek ahead of
        // the usual total, part size and position.
        watchApi.setOnOTABTUpdateListener(new OnOTABTUpdateCallBack() {
            @Override
            public void onVersion(LeResponse<OTAVersion> models, boolean isUpdate) {
                final int count = updateBTCalls.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    final IOTABTUpdateListener updateListener = updateBTCalls.getBroadcastItem(i);
                    try {
                        updateListener.onVersion(models, isUpdate);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                updateBTCalls.finishBroadcast();
            }

            @Override
            public void onDownCompleted(LeResponse<OTAVersion> models) {
                final int count = updateBTCalls.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    final IOTABTUpdateListener updateListener = updateBTCalls.getBroadcastItem(i);
                    try {
                        updateListener.onDownCompleted(models);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                updateBTCalls.finishBroadcast();

            }

            @Override
            public void onSendCompleted(LeResponse<OTAVersion> res) {

                final int count = updateBTCalls.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    final IOTABTUpdateListener updateListener = updateBTCalls.getBroadcastItem(i);
                    try {
                        updateListener.onSendCompleted(res);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                updateBTCalls.finishBroadcast();

            }

            @Override
            public void onDownLoading(int percent, int speek, long total, long partSize, long position) {
                final int count = updateBTCalls.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    final IOTABTUpdateListener updateListener = updateBTCalls.getBroadcastItem(i);
                    try {
                        updateListener.onDownLoading(percent, speek, total, partSize, position);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                updateBTCalls.finishBroadcast();

            }

            @Override
            public void onOTASending(long total, long partSize, long position) {
                final int count = updateBTCalls.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    final IOTABTUpdateListener updateListener = updateBTCalls.getBroadcastItem(i);
                    try {
                        updateListener.onOTASending(total, partSize, position);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                updateBTCalls.finishBroadcast();

            }

            @Override
            public void onLeFailure(int error, String message) {
                final int count = updateBTCalls.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    final IOTABTUpdateListener updateListener = updateBTCalls.getBroadcastItem(i);
                    try {
                        updateListener.onLeFailure(error, message);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                updateBTCalls.finishBroadcast();

            }
        });

        // Besides relaying connection events, this listener keeps the notification in step:
        // onConnecting and onConnectFailed update it before the clients are called, and
        // onConnected updates it before them too.
        watchApi.setOnWearConnectCallBack(new OnWearConnectCallBack() {

            @Override
            public void onConnecting(WearDevice wearDevice) {
                Log.d("onConnecting: ", "正在连接中...");
                // A null device leaves the notification title empty instead of failing.
                String title = "";
                if (wearDevice != null) {
                    title = wearDevice.getName();
                }
                wearNotifaction.showNotification(WatchService.this, title, 0);
                final int count = connectCalls.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    final IWearConnectCallBack callBack = connectCalls.getBroadcastItem(i);
                    try {
                        callBack.onConnecting(wearDevice);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                connectCalls.finishBroadcast();
            }

            @Override
            public void onConnectState(WearDevice wearDevice, int state) {
                final int count = connectCalls.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    final IWearConnectCallBack callBack = connectCalls.getBroadcastItem(i);
                    try {
                        callBack.onConnectState(wearDevice, state);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                connectCalls.finishBroadcast();
            }

            @Override
            public void onConnected(WearDevice wearDevice) {
                // Resetting the poll time means the first minute-tick battery poll waits at least
                // 59 s after connecting. For example, connected at t=100 s, a tick at 130 s gives
                // 30 s and is skipped, while a tick at 160 s gives 60 s and polls.
                intervalBatty.set(System.currentTimeMillis());
                wearNotifaction.showNotification(WatchService.this, wearDevice.getName(), 2);
                final int count = connectCalls.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    final IWearConnectCallBack callBack = connectCalls.getBroadcastItem(i);
                    try {
                        callBack.onConnected(wearDevice);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                connectCalls.finishBroadcast();

            }

            @Override
            public void onConnectFailed(WearDevice wearDevice, int error, String message) {

                // The title comes from the server's last device, not from the failed device passed
                // in, and is empty when there is none.
                WearDevice lastDevice = watchApi.getLastDevice();
                String title = "";
                if (lastDevice != null) {
                    title = lastDevice.getName();
                }
                wearNotifaction.showNotification(WatchService.this, title, 1);

                final int count = connectCalls.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    final IWearConnectCallBack callBack = connectCalls.getBroadcastItem(i);
                    try {
                        callBack.onConnectFailed(wearDevice, error, message);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                connectCalls.finishBroadcast();
            }

        });
        // Relays each battery level the server reports to every client in battyCalls.
        watchApi.setOnBattyCallBack(new OnBattyCallBack() {
            @Override
            public void onBatty(int battery) {
                final int count = battyCalls.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    final IBattyCallBack updateListener = battyCalls.getBroadcastItem(i);
                    try {
                        updateListener.onBatty(battery);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                battyCalls.finishBroadcast();
            }
        });

        // Each raw packet from the server is relayed to every client in receiverCalls.
        watchApi.setReceiveDataCallback(new OnReceiveDataCallback<WearPacket>() {
            @Override
            public void onReceiveData(WearPacket data) {
                final int count = receiverCalls.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    final IWatchReceiveCallback updateListener = receiverCalls.getBroadcastItem(i);
                    try {
                        // A new LeResponse is built for each client in the loop, with the packet
                        // as its body and no other fields set.
                        LeResponse response = new LeResponse();
                        response.setBody(data);
                        updateListener.onReceive(response);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                receiverCalls.finishBroadcast();
            }
        });
    }


    /**
     * Does nothing when a lock is already held, so only the first call creates and acquires it. A
     * partial wake lock keeps the CPU running with the screen off, and acquire without a timeout
     * holds it until onDestroy.
     */
    private void acquireWakeLock() {//锁定
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, getClass().getSimpleName());
            // The lock is acquired only if newWakeLock returned one.
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        }

    }

    /**
     * Set in onCreate and cleared in onDestroy after it is unregistered.
     */
    private BroadcastReceiver remindbroad;


    /**
     * Tears down what onCreate set up: the wake lock, the server, the callback lists and the
     * receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        // Releases the server's resources after the wake lock is freed.
        watchApi.relese();
        // kill unregisters every client in the list and makes later register calls on it add
        // nothing.
        switchdialCalls.kill();
        updateCalls.kill();
        connectCalls.kill();
        battyCalls.kill();
        findWatchCalls.kill();
        unBondCalls.kill();
        sycnDataCalls.kill();
        receiverCalls.kill();
        // Unregistered only when non-null, then cleared, so the receiver is never unregistered
        // twice.
        if (remindbroad != null) {
            unregisterReceiver(remindbroad);
            remindbroad = null;
        }
        Log.e("onDestroy: ","服务销毁");
    }
}
