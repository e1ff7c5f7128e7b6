/*
 * Drives a watch through a multi-step BLE handshake and reports every step to a single
 * OnWearConnectCallBack. connect() either scans first, when the system knows no name for the
 * address, or connects at once. Service discovery turns on notifications for the 2ae5
 * characteristic. The descriptor write then triggers a device-data read, and the first read sends
 * the app info. A successful time sync finally sets the state to 2 and calls onConnected. One
 * Timer guards each step, so each stage stops the running timer before arming the next.
 */
package com.alvivik.wear;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.bluetooth.ble.IBLEConnection;
import com.bluetooth.ble.ILeConnection;
import com.bluetooth.ble.observer.OnBleCallBackObserver;
import com.bluetooth.ble.observer.OnBleConnectionObserver;
import com.bluetooth.ble.utils.DataUtil;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.callback.OnAbsRequestBack;
import com.alvivik.wear.callback.OnReadDataCallback;
import com.alvivik.wear.callback.OnReceiveDataCallback;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.core.IBasicMessager;
import com.alvivik.wear.model.MessageBody;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.model.WearPacket;
import com.alvivik.wear.scanner.IWearScanner;
import com.alvivik.wear.scanner.OnScanWearlistener;
import com.alvivik.wear.util.VersionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class DeviceConnectLogic extends OnBleCallBackObserver
        implements OnBleConnectionObserver, OnReceiveDataCallback<WearPacket>,
        OnScanWearlistener<WearDevice>, OnReadDataCallback<BluetoothDevice> {
    private ILeConnection connection;
    private IBasicMessager iBasicMessager;
    private SharedPreferences preferences;
    private BluetoothAdapter bluetoothAdapter;
    private OnWearConnectCallBack connectCallBack;
    private IWearScanner scanner;
    private WearDevice wearDevice;
    /**
     * Characteristic whose notifications are enabled as soon as services are discovered.
     */
    private final UUID NOTIFACTION = UUID.fromString("00002ae5-0000-1000-8000-00805f9b34fb");
    /**
     * Handshake state: 0 idle or disconnected, 1 connecting, 2 fully connected, and 112, 116 or
     * 117 for the failure codes that are also sent to the callback.
     */
    private AtomicInteger mConnectState = new AtomicInteger(0);
    /**
     * At most one pending step timeout; startTimeOut does nothing while this is non-null, so a
     * step that wants a fresh window must call stopTimeOut first.
     */
    private Timer timeOuter;
    /**
     * When true, postAppInfo sends an empty MAC list instead of the stored one; cleared after a
     * successful time sync.
     */
    private boolean isBondDevice;
    private static final String LEMAC_KEY = "lemac";
    private static final String TAG = "DeviceConnectLogic: ";

    public DeviceConnectLogic(Context context, ILeConnection connection, IBasicMessager iBasicMessager, IWearScanner scanner) {
        // This file holds only the phone MAC under LEMAC_KEY.
        this.preferences = context.getSharedPreferences("WMAC", Context.MODE_PRIVATE);
        this.connection = connection;
        this.iBasicMessager = iBasicMessager;
        this.scanner = scanner;
        //需要在连接过程中开启服务发现来进行蓝牙数据的传输保证连接质量可控
        this.connection.setAutoStartServiceDiscovery(true);
        //随蓝牙连接请求MTU的大小.主要的用来提高蓝牙的内容传输速率.
        this.connection.setAutoMtuRequestEnabled(true);
        // May be null on hardware without Bluetooth; connect() checks for that before any use.
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Registers this object for scan results, link events, GATT callbacks, device reads and
        // received packets; release() undoes the connection and messager registrations.
        this.scanner.setDeviceListener(this);
        this.connection.setBleConnectionObserver(this);
        this.connection.setBleCallBackObserver(this);
        this.iBasicMessager.addOnReadDataCallback(this);
        this.iBasicMessager.addReceiveDataCallback(this);
    }

    /**
     * 保存本地手机蓝牙的mac地址
     *
     * @param mac
     */
    private void saveLocalLeMac(String mac) {
        // commit() writes synchronously, so the MAC is stored before the bind flow goes on.
        preferences.edit().putString(LEMAC_KEY, mac).commit();
    }

    /**
     * //获得当前手机的蓝牙的mac地址
     */

    private String getLocalLeMac() {
        return preferences.getString(LEMAC_KEY, "");
    }

    /**
     * 移除当前手机蓝牙的mac地址
     */
    public void removeLeMac() {
        // Clears the whole WMAC file, which holds only the stored MAC.
        preferences.edit().clear().commit();
    }

    @Override
    public void onServicesDiscovered(IBLEConnection gatt, int status) {
        Log.e(TAG, "onServicesDiscovered:搜索到服务 ");
        //搜索到服务之后,取消连接超时的任务
        stopTimeOut();
        // Arms a 15-second window for the notification descriptor write that the next line starts.
        startTimeOut(15 * 1000, 2);
        gatt.setCharacteristicNotification(NOTIFACTION, true);
    }

    /***
     * 设置特性的通知,设置OK之后,主动获取设备的mac地址,获取成功之后进行绑定操作
     * @param gatt
     * @param uuid
     * @param data
     * @param status
     */
    @Override
    public void onDescriptorWrite(IBLEConnection gatt, UUID uuid, byte[] data, int status) {
        // The timer is stopped only when the write succeeded; on failure the step timeout
        // still runs and reports it.
        // Once fully connected, later descriptor writes must not restart the handshake.
        if (isConnected())
            return;
        if (status == BluetoothGatt.GATT_SUCCESS) {
            stopTimeOut();
            //主动去获取sn
            startTimeOut(10 * 1000, 3);
            // The reply arrives in onReadData through the messager's read callback.
            MessageBody messageBody = new MessageBody();
            messageBody.setChannel(MessageBody.READ_CHARACT.toString());
            iBasicMessager.readDeviceData(messageBody);
        }
    }

    @Override
    public void onReceiveData(WearPacket wearPacket) {
        //未连接状态之下
        if (mConnectState.get() != 2) {
            // BONDED packet: byte 0 is the bind result, where 1 means bound, and the six bytes
            // after it are saved as the local MAC with colon separators.
            if (Arrays.equals(CMD.BONDED.getBytes(), wearPacket.getId())) {
                stopTimeOut();
                byte[] values = DataUtil.readByteArry(wearPacket.getDatas(), 0, 1);
                int state = DataUtil.bytesIntLittle(values, 1);
                if (state == 1) {
                    byte[] macbytes = DataUtil.readByteArry(wearPacket.getDatas(), 1, 6);
                    String mac = VersionUtil.formatMac(DataUtil.byteToHex(macbytes), ":");
                    Log.e(TAG, "====绑定===" + mac);
                    saveLocalLeMac(mac);
                    // After reporting 224 the time sync starts, and its success completes the
                    // connection.
                    postConnect(callBack -> callBack.onConnectState(wearDevice, 224));
                    postSysTime();
                } else {
                    // Any other bind result closes the connection, forgets the device and reports
                    // 231.
                    disconnectAndClose();
                    postConnect(callBack -> callBack.onConnectFailed(wearDevice, 231, "bond fail"));
                }
            }
            //请求绑定的操作
            if (Arrays.equals(CMD.IS_AGREE_BONDED.getBytes(), wearPacket.getId())) {
                // The watch's answer to the bind request: 1 reports 223 and arms a 30-second wait,
                // 0 disconnects and reports 227, 2 reports 228, 3 reports 226, and any other value
                // reports -1.
                int state = wearPacket.getStateCode();
                Log.e("手表回复状态: ", "==" + state);
                if (state == 1) {
                    postConnect(callBack -> callBack.onConnectState(wearDevice, 223));
                    // Has no effect while another step timer is pending, since startTimeOut never
                    // replaces a running timer.
                    startTimeOut(30 * 1000, 4);
                } else {
                    int finalEr = -1;
                    //手机终止绑定
                    if (state == 0) {
                        finalEr = 227;
                        Log.e(TAG, "disconnect: 3");
                        disconnect();
                    }
                    if (state == 2) {
                        finalEr = 228;
                    }
                    if (state == 3) {
                        //对方已经在连接  不操作
                        finalEr = 226;
                    }
                    // Copied into an effectively final local so the lambda can capture it.
                    int finalER = finalEr;
                    postConnect(callBack -> callBack.onConnectState(wearDevice, finalER));
                }
            }
        }
    }

    /***
     * 获取到的设备信息
     * @param bluetoothDevice
     * @param values
     */
    @Override
    public void onReadData(BluetoothDevice bluetoothDevice, byte[] values) {
        //wearDevice只在连接的时候有效
        wearDevice = WearDevice.formatDevice(wearDevice, values);
        // Only the first read since connect() or disconnect(), when readData is still null, moves
        // the handshake on; later reads just refresh the stored data.
        if (wearDevice.getReadData() == null) {
            stopTimeOut();
            postAppInfo(wearDevice);
        }
        // Set after the check, so only that first read triggers postAppInfo.
        wearDevice.setReadData(values);
    }

    /**
     * 获取到当前手表的sn之后post发送app端的相关信息
     *
     * @param device
     */
    private void postAppInfo(WearDevice device) {
        // 221 signals that the device data was received.
        postConnect(callBack -> callBack.onConnectState(wearDevice, 221));
        //本地手机的mac地址
        List<Integer> ints = VersionUtil.formatMacToInt(getLocalLeMac());
        // When binding a watch already bound elsewhere, an empty list goes out instead of the
        // stored phone MAC.
        if (isBondDevice) {
            ints = new ArrayList<>();
        }
        String messageJson = MessageBody.buildAppInfo(ints);
        Log.d(TAG, messageJson);
        MessageBody body = MessageBody.build2AE4(CMD.APPINF.getBytes(), messageJson.getBytes());
        iBasicMessager.sendMessage(body,new OnAbsRequestBack<WearPacket>() {
            @Override
            public void onLeResponse(WearPacket wearPacket) {
                // Response states: 1 reports 222; 2 reports 222 and 223 and starts the time sync;
                // 3 reports 226; any other value disconnects and reports that raw value.
                int state = wearPacket.getStateCode();
                //已加密过  不操作  应用端可以同步信息
                if (state == 1) {
                    postConnect(callBack -> callBack.onConnectState(wearDevice, 222));
                } else if (state == 2) {
                    //新绑定的
                    postConnect(callBack -> callBack.onConnectState(wearDevice, 222));
                    postConnect(callBack -> callBack.onConnectState(wearDevice, 223));
                    postSysTime();
                } else if (state == 3) {
                    //不处理对方已经连接的事项
                    postConnect(callBack -> callBack.onConnectState(wearDevice, 226));
                } else {
                    //断开连接
                    stopTimeOut();
                    disconnect();
                    postConnect(callBack -> callBack.onConnectState(wearDevice, state));
                }
            }

            @Override
            public void onLeFailure(int errCode, String msg) {
                // A failed or timed-out request disconnects and reports 230.
                stopTimeOut();
                disconnect();
                //绑定失败或者超时等情况
                postConnect(callBack -> callBack.onConnectState(wearDevice, 230));
            }
        });
    }

    private void postSysTime() {
        // Sends the current time as JSON; this is the last step before the connection counts as
        // complete.
        MessageBody timebody = MessageBody.build2AE4(CMD.TIME.getBytes(), MessageBody.buildTimeJson().getBytes());
        iBasicMessager.sendMessage(timebody,new OnAbsRequestBack<WearPacket>() {
            @Override
            public void onLeResponse(WearPacket wearPacket) {
                stopTimeOut();
                int state = wearPacket.getStateCode();
                // 0.手表端功能未获取到
                if (state == 0) {
                    disconnect();
                    postConnect(callBack -> callBack.onConnectState(wearDevice, 229));
                } else {
                    //  同步数据  且连接成功
                    postConnect(callBack -> callBack.onConnectState(wearDevice, 225));
                    // Binding to another watch is a one-shot option, cleared once a connection
                    // completes.
                    isBondDevice = false;
                    // Setting 2 here makes isConnected() true and stops later descriptor writes
                    // from restarting the handshake.
                    mConnectState.set(2);
                    postConnect(callBack -> callBack.onConnected(wearDevice));
                }
            }

            @Override
            public void onLeFailure(int errCode, String msg) {
                stopTimeOut();
                disconnect();
                postConnect(callBack -> callBack.onConnectState(wearDevice, 229));
            }
        });
    }

    /**
     * 当蓝牙地址更新的时候主动去连接操作
     *
     * @param wearDevice
     */
    @Override
    public void onDeviceUpdated(final WearDevice wearDevice) {
        // A scan result that arrives while connected only stops the scan.
        if (isConnected()) {
            //主动发现,同时查看,如果蓝牙在连接的话,停止发现操作
            scanner.stopLeScan();
            return;
        }
        try {
            // Only a result for the address given to connect() is used; others are ignored and the
            // scan and its timer keep running.
            if (this.wearDevice == null || wearDevice == null || !wearDevice.getAddress().equals(this.wearDevice.getAddress()))
                return;
            stopTimeOut();
            scanner.stopLeScan();
            this.wearDevice = wearDevice;
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(wearDevice.getAddress());
            // This connect runs without a step timer; the next one is armed once services are
            // discovered.
            connection.connect(device, false);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception here, such as getRemoteDevice rejecting a malformed address, reports
            // 117.
            setConnectState(117);
            postConnect(callBack -> callBack.onConnectFailed(this.wearDevice, 117, "Device not found"));
        }
    }

    /**
     * 设置连接状态
     *
     * @param state
     */
    private void setConnectState(final int state) {
        mConnectState.set(state);
    }

    /**
     * 设置当前连接的设备
     *
     * @param wearDevice
     */
    public void setWearDevice(WearDevice wearDevice) {
        this.wearDevice = wearDevice;
    }

    /**
     * 获取当前连接的设备
     *
     * @return
     */

    public WearDevice getWearDevice() {
        return wearDevice;
    }

    /***
     * 蓝牙已经连接
     * @return
     */

    public boolean isConnected() {
        // Needs both a live link and a finished handshake (state 2); a link alone is not enough.
        return connection.isConnected() && mConnectState.get() == 2;
    }

    /**
     * 当前蓝牙正在连接
     *
     * @return
     */

    public boolean isConnecting() {
        // True while the link is being set up or while the handshake is at state 1.
        return connection.isConnecting() || mConnectState.get() == 1;
    }

    /**
     * 连接 wearDevice
     *
     * @param wearDevice        设备体
     * @param isBondNewfidDevice 是否绑定已经绑定了其他设备的手环 true 绑定 false 不绑定
     */
    public void connect(WearDevice wearDevice, boolean isBondNewfidDevice) {
        // Stored before connecting so postAppInfo sees it later in the handshake.
        this.isBondDevice = isBondNewfidDevice;
        connect(wearDevice);
    }

    /**
     * 连接 wearDevice
     *
     * @param wearDevice 设备体
     */
    public void connect(WearDevice wearDevice) {
        if (wearDevice == null)
            return;
        this.wearDevice = wearDevice;
        // Clearing the read data lets the first read of this session start the app-info step.
        this.wearDevice.setReadData(null);
        setConnectState(0);
        // Fails with 112 when the adapter is missing or off, or when the address is empty.
        if (bluetoothAdapter == null
                || !bluetoothAdapter.isEnabled()
                || this.wearDevice == null
                || TextUtils.isEmpty(this.wearDevice.getAddress())) {
            setConnectState(112);
            postConnect(callBack -> callBack.onConnectFailed(this.wearDevice, 112, "connect fail"));
        } else {
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(this.wearDevice.getAddress());
            if (device == null) {
                setConnectState(112);
                postConnect(callBack -> callBack.onConnectFailed(this.wearDevice, 112, "connect fail"));
                return;
            }
            // Prefers the name the system already knows for this address.
            if (!TextUtils.isEmpty(device.getName()))
                this.wearDevice.setName(device.getName());
            setConnectState(1);
            postConnect(callBack -> callBack.onConnecting(this.wearDevice));
            // With no known name, scans for up to 30 seconds and lets onDeviceUpdated connect when
            // the address shows up; otherwise connects at once with a 15-second limit.
            if (TextUtils.isEmpty(device.getName())) {
                startTimeOut(30 * 1000, 1);
                scanner.startLeScan();
            } else {
                startTimeOut(15 * 1000, 5);
                connection.connect(device, false);
            }
        }
    }

    /**
     * 断开蓝牙的连接
     */
    public void disconnect() {
        // Stops the timer first, so a pending timeout cannot fire during teardown.
        stopTimeOut();
        scanner.stopLeScan();
        connection.disconnect();
        // Clearing the read data makes a later reconnect run the app-info step again.
        if (wearDevice != null)
            wearDevice.setReadData(null);
    }

    /**
     * 断开蓝牙的连接并释放资源
     */
    public void disconnectAndClose() {
        // Unlike disconnect(), this closes the connection and forgets the device.
        scanner.stopLeScan();
        stopTimeOut();
        wearDevice = null;
        connection.close();
        if (wearDevice != null)
            wearDevice.setReadData(null);
    }

    @Override
    public void onDeviceConnecting(BluetoothDevice device) {
        // Forwards raw link progress as state codes 1 and 2 without changing mConnectState.
        postConnect(callBack -> callBack.onConnectState(wearDevice, 1));
    }

    @Override
    public void onDeviceConnected(BluetoothDevice device) {
        postConnect(callBack -> callBack.onConnectState(wearDevice, 2));
    }

    @Override
    public void onDeviceConnectFailed(BluetoothDevice device, int status, int state) {
        //异常中断(连接异常后主动关闭)或者不可连接
        stopTimeOut();
        // Passes the link's own failure status to onConnectFailed, then forgets the device.
        setConnectState(112);
        postConnect(callBack -> callBack.onConnectFailed(wearDevice, status, "connect fail"));
        wearDevice = null;
    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice device, int status, int state) {
        //异常中断(连接异常后主动关闭)或者不可连接
        stopTimeOut();
        // Resets to 0, reports code 0 with "disconnect" and forgets the device.
        setConnectState(0);
        postConnect(callBack -> callBack.onConnectFailed(wearDevice, 0, "disconnect"));
        wearDevice = null;
    }

    public void setConnectCallBack(OnWearConnectCallBack connectCallBack) {
        this.connectCallBack = connectCallBack;
    }

    /**
     * Drops events while no callback is set; otherwise runs on whatever thread raised the event,
     * the timer thread included.
     */
    private void postConnect(R r) {
        if (connectCallBack != null) {
            r.run(connectCallBack);
        }
    }

    /**
     * 释放
     */
    public void release() {
        // Stops the timer and unhooks this object from the connection and the messager.
        stopTimeOut();
        iBasicMessager.close();
        connection.removeBleCallBackObserver(this);
        connection.removeBleConnectionObserver(this);
        iBasicMessager.removeReceiveDataCallback(this);
        iBasicMessager.removeOnReadDataCallback(this);
    }

    private void startTimeOut(long time, int state) {
        if (timeOuter != null)
            return;
        timeOuter = new Timer();
        // The task runs on the Timer's own background thread.
        timeOuter.schedule(new TimerTask() {
            @Override
            public void run() {
                // Marks 116 first, so isConnected() is false from here on.
                setConnectState(116);
                scanner.stopLeScan();
                // On a live link the timeout only disconnects; with no link it reports 116
                // directly.
                if (connection.isConnected()) {
                    disconnect();
                } else {
                    stopTimeOut();
                    postConnect(callBack -> callBack.onConnectFailed(wearDevice, 116, "connect timeout"));
                }
                cancel();
            }
        }, time);
    }

    private void stopTimeOut() {
        // Cancelling drops the pending task and ends the Timer thread; nulling the field lets the
        // next startTimeOut create a new one.
        if (timeOuter != null) {
            timeOuter.cancel();
            timeOuter = null;
        }
    }

    /**
     * Lets postConnect take a lambda that receives the callback.
     */
    private interface R {
        public void run(OnWearConnectCallBack callBack);
    }

}
