/*
 * Gives callers one entry point for a wearable link, and most public methods hand off to one of
 * three objects. init builds one BLE connection and passes it to a messager, a scanner and a
 * connect-logic object. Sending, reading and data listeners go through the messager, while
 * connecting, device choice and unbonding go through the connect logic. Connection events reach an
 * internal listener, which passes them on to every listener registered here. init must run first,
 * because every delegate field is null until then; only adding and removing connect listeners
 * works before it.
 */
package com.alvivik.wear;

import android.content.Context;

import com.bluetooth.ble.BLEConnection;
import com.bluetooth.ble.ILeConnection;
import com.bluetooth.ble.write.WriteCallback;
import com.alvivik.wear.callback.OnLeRequestCallBack;
import com.alvivik.wear.callback.OnReadDataCallback;
import com.alvivik.wear.callback.OnReceiveDataCallback;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.core.IBasicMessager;
import com.alvivik.wear.core.LeCall;
import com.alvivik.wear.model.MessageBody;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.model.WearPacket;
import com.alvivik.wear.scanner.IWearScanner;
import com.alvivik.wear.scanner.WearDeviceScanner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class WearWatchApi {
    private IBasicMessager basicMessager;
    private IWearScanner scanner;
    private ILeConnection connection;
    private DeviceConnectLogic connectLogic;
    private Context context;

    /**
     * The same connection object goes to both the messager and the connect logic, so both act on
     * one link. The connect logic reports to the internal forwarding listener, not to callers
     * directly.
     */
    public void init(Context context, boolean debug) {
        this.context = context;
        connection = new BLEConnection(context);
        basicMessager = new WearMessager(connection);
        scanner = new WearDeviceScanner(context);
        connectLogic = new DeviceConnectLogic(context, connection, basicMessager, scanner);
        connectLogic.setConnectCallBack(connectCallBack);
    }

    public LeCall sendMessage(MessageBody msg, OnLeRequestCallBack<WearPacket> callBack) {
        return basicMessager.sendMessage(msg, callBack);
    }

    public LeCall sendFileMessage(MessageBody msg, OnLeRequestCallBack<WearPacket> callBack) {
        return basicMessager.sendFileMessage(msg, callBack);
    }

    public LeCall sendSppFileMessage(MessageBody msg, OnLeRequestCallBack<WearPacket> callBack) {
        // Takes the channel, data and file path out of the body and passes them separately, not
        // the body itself.
        return basicMessager.sendSppFileMessage(msg.getChannel(), msg.getData(), msg.getFilePath(), callBack);
    }

    public LeCall sendFileMessage(long channelId, UUID daUuid, String dataBinga, WriteCallback writeCallback) {
        return basicMessager.sendFileMessage(channelId, daUuid, dataBinga, writeCallback);
    }

    public void setWearDevice(WearDevice wearDevice) {
        connectLogic.setWearDevice(wearDevice);
    }

    public WearDevice getWearDevice() {
        return connectLogic.getWearDevice();
    }

    public void connect(WearDevice macDey) {
       connectLogic.connect(macDey);
    }

    public void connect(WearDevice macDey, boolean IsLe) {
        connectLogic.connect(macDey, IsLe);
    }

    /**
     * Passes a null device, so the connect logic decides which device to target.
     */
    public void connect() {
        connectLogic.connect(null);
    }

    public boolean isConnected() {
        return connectLogic.isConnected();
    }

    public boolean isConnecting() {
        return connectLogic.isConnecting();
    }

    public boolean readDeviceData() {
        // Builds a new body in which only the channel is set, to the string form of READ_CHARACT.
        // The boolean comes straight from the messager.
        MessageBody msgBody = new MessageBody();
        msgBody.setChannel(MessageBody.READ_CHARACT.toString());
        return basicMessager.readDeviceData(msgBody);
    }

    public void disconnect() {
        connectLogic.disconnect();
    }

    public void disconnectAndClose() {
        connectLogic.disconnectAndClose();
    }

    public void unBondDevice() {
        connectLogic.removeLeMac();
    }

    public void addOnWearConnectCallBack(OnWearConnectCallBack connectCallBack) {
        // contains uses equals, so a listener registered twice still gets each event only once.
        if (!connectCallBacks.contains(connectCallBack))
            connectCallBacks.add(connectCallBack);
    }

    public void removeOnWearConnectCallBack(OnWearConnectCallBack connectCallBack) {
        synchronized (connectCallBacks) {
            connectCallBacks.remove(connectCallBack);
        }
    }

    public void addReceiveDataCallback(OnReceiveDataCallback receiveCallback) {
        basicMessager.addReceiveDataCallback(receiveCallback);
    }

    public void removeReceiveDataCallback(OnReceiveDataCallback receiveCallback) {
        basicMessager.removeReceiveDataCallback(receiveCallback);
    }

    public void addOnReadDataCallback(OnReadDataCallback onReadDataCallback){
        basicMessager.addOnReadDataCallback(onReadDataCallback);
    }

    public void removeOnReadDataCallback(OnReadDataCallback onReadDataCallback){
        basicMessager.removeOnReadDataCallback(onReadDataCallback);
    }

    private interface ConnectCallbackAction {
        void run(OnWearConnectCallBack callback);
    }

    /**
     * Used by the add, remove and dispatch paths; remove and postConnect lock on this list itself.
     */
    private List<OnWearConnectCallBack> connectCallBacks = new ArrayList<>();

    /**
     * Handed to the connect logic in init; each event it receives is passed on unchanged to the
     * registered listeners.
     */
    private final OnWearConnectCallBack connectCallBack = new OnWearConnectCallBack() {


        @Override
        public void onConnecting(WearDevice leDevice) {
            postConnect(callback -> callback.onConnecting(leDevice));
        }


        @Override
        public void onConnectState(WearDevice wearDevice, int state) {
            postConnect(callback -> callback.onConnectState(wearDevice, state));
        }


        @Override
        public void onConnected(WearDevice wearDevice) {
            postConnect(callback -> callback.onConnected(wearDevice));
        }


        @Override
        public void onConnectFailed(WearDevice wearDevice, int reason, String message) {
            postConnect(callback -> callback.onConnectFailed(wearDevice, reason, message));
            // Runs after the listeners hear of the failure, so they see it before the messager is
            // closed.
            basicMessager.close();
        }


    };


    private void postConnect(ConnectCallbackAction action) {
        synchronized (connectCallBacks) {
            // Looping over a copy lets a listener add or remove listeners inside its callback
            // without a ConcurrentModificationException. The lock is reentrant, so removal from
            // the same thread does not block. Listeners run on the calling thread while the lock
            // is held.
            Iterator<OnWearConnectCallBack> iterator = new ArrayList<>(connectCallBacks).iterator();
            while (iterator.hasNext()) {
                OnWearConnectCallBack next = iterator.next();
                if (next != null) action.run(next);
            }
        }
    }


    public void release() {
        // The messager and connect logic share the connection, so it is released last, after both
        // have shut down.
        basicMessager.close();
        scanner.stopLeScan();
        connectLogic.release();
        connection.relese();
    }

}
