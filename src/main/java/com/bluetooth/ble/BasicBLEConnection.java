/*
 * Wraps one Android BluetoothGatt client at a time and turns its framework callbacks into calls on
 * registered observers and on a pair of byte streams. connect opens the client. The first
 * connected callback runs connectNext, which starts a connect timeout and then either requests a
 * larger MTU or goes straight to service discovery; onMtuChanged or onServicesDiscovered later
 * stop that timer. Characteristic write completions feed the BLeOutputStream, and notified values
 * feed the LeInputStream supplied by the caller. The fields bluetoothGatt, mBluetoothDevice and
 * mConnectState are touched from caller threads, the main-looper handler, the Timer thread and the
 * GATT callback thread. connect and disconnectAndClose serialize on mLock.
 */
package com.bluetooth.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bluetooth.ble.io.BLeOutputStream;
import com.bluetooth.ble.io.LeInputStream;
import com.bluetooth.ble.io.LeOutputStream;
import com.bluetooth.ble.observer.OnBleCallBackObserver;
import com.bluetooth.ble.observer.OnBleConnectionObserver;
import com.bluetooth.ble.utils.GattUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Holds at most one BluetoothGatt; each connect replaces whatever client was open before it.
 */
class BasicBLEConnection implements IBLEConnection {
    private static final String TAG = "BasicBLEConnection: ";

    private Context mContext;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothDevice mBluetoothDevice;
    private BluetoothGatt bluetoothGatt;
    private BLeOutputStream outputStream;
    private LeInputStream inputStream;
    /**
     * Set true in onServicesDiscovered and reset on each new connection and by disconnectAndClose.
     * onMtuChanged checks it, so a later MTU change does not start a second discovery.
     */
    protected volatile boolean mServicesDiscovered;
    /**
     * Serializes the connect and teardown sequences, and also serves as the monitor for the short
     * timed waits after a client is closed.
     */
    private Object mLock = new Object();
    /**
     * Transport and PHY are read only by connectGatt, and only on API levels whose connectGatt
     * overloads accept them.
     */
    private int mTransport = BluetoothDevice.TRANSPORT_LE;
    private int mPhy = BluetoothDevice.PHY_LE_1M_MASK;
    /**
     * Holds one of the BluetoothProfile STATE_ constants. isConnecting and isConnected also
     * require a non-null bluetoothGatt.
     */
    private int mConnectState = BluetoothProfile.STATE_DISCONNECTED;
    /**
     * disconnectAndClose resets both flags to true, so a setting made before a connection does not
     * survive a teardown through that method.
     */
    protected volatile boolean isAutoMtuRequestEnabled = true;
    protected volatile boolean isAutoStartServiceDiscovery = true;
    private long writeTimeOut = 5000;
    /**
     * Delay in milliseconds after which writeCharacteristic reports a WRITE_TYPE_NO_RESPONSE write
     * to the output stream as GATT_SUCCESS, on the main looper.
     */
    private long writeInterval = 100;
    /**
     * Milliseconds allowed from the connected callback until MTU negotiation or service discovery
     * stops the timer; when it fires, the link is torn down.
     */
    private long connectTimeOut = 20000;
    /**
     * At most one Timer is live, because startTimer cancels the previous one before scheduling a
     * new one.
     */
    private Timer timer;
    /**
     * 23 is the default ATT MTU; onMtuChanged replaces it with each positive value it receives.
     */
    private int mCurrentMtu = 23;

    /****************observer***************/
    private List<OnBleCallBackObserver> callBackObservers = new ArrayList<>();
    /**
     * This list's monitor also guards callBackObservers in the add, remove and post methods.
     */
    private List<OnBleConnectionObserver> connectionObservers = new ArrayList<>();
    /**
     * Delayed service discovery and no-response write reports run on the main thread through this
     * handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper());;

    /**
     * getDefaultAdapter can return null on hardware without Bluetooth, and connect checks for
     * that. A single output stream is kept across connections; it is reset on each connect and
     * closed on each disconnect callback.
     */
    public BasicBLEConnection(Context context) {
        this.mContext = context;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        outputStream = new BLeOutputStream(this);
    }

    /**
     * Runs once per transition to connected. The timeout is armed first so it covers both paths.
     * If requestMtu is queued, discovery waits for onMtuChanged. Otherwise discovery starts now,
     * or, when auto discovery is off, the timer is cancelled because nothing else is pending.
     */
    private void connectNext() {
        startTimer(connectTimeOut);
        if (!isAutoMtuRequestEnabled || requestMtu(517) == false){
            if (isAutoStartServiceDiscovery){
                discoverServicesRefresh();
            } else{
                stopTimer();
            }
        }
    }

    /**
     * Posts discovery to the main looper. Bonded devices wait 1600 ms and all others wait 0 ms,
     * which still queues the call behind current main-thread work.
     */
    private void discoverServicesRefresh() {
        long deley = 0;
        if (mBluetoothDevice != null && mBluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED){
            deley = 1600;
        }
        handler.postDelayed(() -> discoverServices(),deley);
    }

    /**
     * The task runs on the Timer's own thread. A timeout closes the client and reports a connect
     * failure, passing 183 as both status and state.
     */
    private void startTimer(long delay){
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d("run: " , "connect time out");
                // Captured first because disconnectAndClose clears mBluetoothDevice before the
                // observers run.
                final BluetoothDevice device = mBluetoothDevice;
                disconnectAndClose();
                postConnectObserver(observer -> observer.onDeviceConnectFailed(device, 183, 183));
                // Cancels this TimerTask itself.
                cancel();
            }
        } , delay);
    }

    /**
     * Does nothing when no timer is scheduled.
     */
    private void stopTimer(){
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Receives each onCharacteristicChanged value. While it is null, notified data is dropped.
     */
    @Override
    public void setLeInputStream(LeInputStream leInputStream){
        this.inputStream = leInputStream;
    }

    @Override
    public LeOutputStream getOutputStream() {
        return outputStream;
    }

    @Override
    public void setAutoMtuRequestEnabled(boolean autoRequestMtu) {
        this.isAutoMtuRequestEnabled = autoRequestMtu;
    }

    @Override
    public void setAutoStartServiceDiscovery(boolean autoServiceDiscovery) {
        this.isAutoStartServiceDiscovery = autoServiceDiscovery;
    }

    @Override
    public void setTransport(int transport) {
        this.mTransport = transport;
    }

    @Override
    public void setPhy(int phy) {
        this.mPhy = phy;
    }

    @Override
    public void setConnectTimeOut(long timeOut) {
        this.connectTimeOut = timeOut;
    }

    @Override
    public void setWriteTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
    }

    @Override
    public void setWriteInterval(long writeInterval){
        this.writeInterval = writeInterval;
    }

    /**
     * Returns false without a client. Otherwise the return value only says whether the request was
     * started; the outcome arrives in onServicesDiscovered.
     */
    @Override
    public boolean discoverServices() {
        if(bluetoothGatt == null) return false;
        return bluetoothGatt.discoverServices();
    }

    /**
     * The negotiated value arrives later in onMtuChanged, which may then start service discovery.
     */
    @Override
    public boolean requestMtu(int mtu) {
        if (bluetoothGatt == null) return false;
        Log.d("requestMtu: " , "mtu");
        return bluetoothGatt.requestMtu(mtu);
    }

    /**
     * Returns 23 until the first onMtuChanged of this instance, then the last positive value
     * reported.
     */
    @Override
    public int getMtu() {
        return mCurrentMtu;
    }

    @Override
    public boolean readRemoteRssi() {
        if (bluetoothGatt == null) return false;
        return bluetoothGatt.readRemoteRssi();
    }

    @Override
    public BluetoothDevice getDevice() {
        return mBluetoothDevice;
    }

    @Override
    public boolean isAbleMTU() {
        return true;
    }

    @Override
    public boolean isConnecting() {
        if (bluetoothGatt != null && mConnectState == BluetoothProfile.STATE_CONNECTING){
            return true;
        }
        return false;
    }

    @Override
    public boolean isConnected() {
        return bluetoothGatt != null && mConnectState == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * With no adapter, or with the adapter off, observers get onDeviceConnectFailed(device, 0, 0)
     * and no state changes. Otherwise any pending or active client is closed first, observers hear
     * onDeviceConnecting on the calling thread, and only then is connectGatt called.
     */
    @Override
    public void connect(BluetoothDevice device, boolean autoConnect) {
        if(bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            postConnectObserver(observer -> observer.onDeviceConnectFailed(device, 0, 0));
            return;
        }
        synchronized (mLock) {
            if (mConnectState == BluetoothProfile.STATE_CONNECTING || mConnectState == BluetoothProfile.STATE_CONNECTED) {
                if (bluetoothGatt != null) {
                    bluetoothGatt.disconnect();
                    refreshGatt(bluetoothGatt);
                    bluetoothGatt.close();
                    mConnectState = BluetoothProfile.STATE_DISCONNECTED;
                    bluetoothGatt = null;
                    mBluetoothDevice = null;
                    try {
                        synchronized (mLock) {
                            // wait releases mLock for the pause. No code here calls notify, so the
                            // full 300 ms passes unless the thread is interrupted.
                            mLock.wait(300);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            mBluetoothDevice = device;
            mConnectState = BluetoothProfile.STATE_CONNECTING;
            postConnectObserver(observer -> observer.onDeviceConnecting(device));
            // The state stays CONNECTING until onConnectionStateChange reports a result for this
            // client.
            bluetoothGatt = connectGatt(device, autoConnect);
        }
    }

    /**
     * Chooses the overload by SDK level. From O it passes transport, PHY and a null Handler; from
     * M only transport; below M neither. It is protected, so a subclass can replace how the client
     * is opened.
     */
    protected BluetoothGatt connectGatt(BluetoothDevice device, boolean autoConnect) {
        BluetoothDevice conndectDevice = device;
        BluetoothGatt bluetoothGatt;
        int sdk = Build.VERSION.SDK_INT;
        if(sdk >= Build.VERSION_CODES.O) {
            bluetoothGatt = conndectDevice.connectGatt(mContext, autoConnect, gattCallback, mTransport , mPhy, null);
        } else if(sdk >= Build.VERSION_CODES.M) {
            bluetoothGatt = conndectDevice.connectGatt(mContext, autoConnect, gattCallback, mTransport);
        } else {
            bluetoothGatt = conndectDevice.connectGatt(mContext, autoConnect, gattCallback);
        }
        return bluetoothGatt;
    }

    /**
     * Only a pending connection is closed immediately, with observers told GATT_SUCCESS and
     * STATE_DISCONNECTED. A connected client only gets a disconnect request here.
     */
    @Override
    public void disconnect() {
        Log.e("disconnect: " ,"断开连接");
        if(bluetoothGatt != null){
            bluetoothGatt.disconnect();
            if(mConnectState == BluetoothProfile.STATE_CONNECTING){
                refreshGatt(bluetoothGatt);
                bluetoothGatt.close();
                mConnectState = BluetoothProfile.STATE_DISCONNECTED;
                postConnectObserver(observer -> observer.onDeviceDisconnected(mBluetoothDevice, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED));
            }
        }
        // Both fields are cleared in every case. The later disconnect callback then sees
        // bluetoothGatt as null and runs the full teardown on the callback's own gatt.
        bluetoothGatt = null;
        mBluetoothDevice = null;
    }

    /**
     * Closes immediately under mLock and tells no observer. The auto-MTU and auto-discovery flags
     * go back to their defaults.
     */
    @Override
    public void disconnectAndClose() {
        synchronized (mLock) {
            mServicesDiscovered = false;
            isAutoMtuRequestEnabled = true;
            isAutoStartServiceDiscovery = true;
            if (bluetoothGatt != null) {
                bluetoothGatt.disconnect();
                refreshGatt(bluetoothGatt);
                bluetoothGatt.close();
            }
            bluetoothGatt = null;
            mBluetoothDevice = null;
            mConnectState = BluetoothProfile.STATE_DISCONNECTED;
            try {
                synchronized (mLock) {
                    mLock.wait(200);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public List<BluetoothGattService> getServices() {
        if(bluetoothGatt == null) return null;
        return bluetoothGatt.getServices();
    }

    @Override
    public BluetoothGattService getService(UUID uuid) {
        if (bluetoothGatt == null) return null;
        return bluetoothGatt.getService(uuid);
    }

    /**
     * Searches the services in discovery order and returns the first match. Before discovery the
     * service list is empty, so the result is null.
     */
    @Override
    public BluetoothGattCharacteristic getGattCharacteristic(UUID characteristicuuid) {
        if (bluetoothGatt == null) return null;
        List<BluetoothGattService> services = bluetoothGatt.getServices();
        BluetoothGattCharacteristic temp = null;
        for (BluetoothGattService service : services) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicuuid);
            if(characteristic != null && characteristic.getUuid().equals(characteristicuuid)){
                temp = characteristic;
                break;
            }
        }
        return temp;
    }

    @Override
    public BluetoothGattCharacteristic getGattCharacteristic(UUID serviceuuid, UUID characteristicuuid) {
        if (bluetoothGatt == null) return null;
        return GattUtil.getGattCharacteristic(bluetoothGatt, serviceuuid, characteristicuuid);
    }

    /**
     * Uses the same first-match search and returns that characteristic's descriptors, or null when
     * no service has it.
     */
    @Override
    public List<BluetoothGattDescriptor> getGattDescriptors(UUID characteristicuuid) {
        if (bluetoothGatt == null) return null;
        List<BluetoothGattService> services = bluetoothGatt.getServices();
        BluetoothGattCharacteristic temp = null;
        for (BluetoothGattService service : services) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicuuid);
            if(characteristic != null && characteristic.getUuid().toString().equals(characteristicuuid.toString())){
                temp = characteristic;
                break;
            }
        }
        if(temp != null){
            return temp.getDescriptors();
        }
        return null;
    }

    /**
     * Walks every service and characteristic. The temp checks carry the inner break out through
     * all three loops, so the first matching descriptor wins.
     */
    @Override
    public BluetoothGattDescriptor getGattDescriptor(UUID uuid) {
        if (bluetoothGatt == null) return null;
        BluetoothGattDescriptor temp = null;
        List<BluetoothGattService> services = bluetoothGatt.getServices();
        if(services == null) return null;
        for (BluetoothGattService service : services) {
            List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
            if (characteristics != null){
                for (BluetoothGattCharacteristic characteristic : characteristics) {
                    List<BluetoothGattDescriptor> otherDescs = characteristic.getDescriptors();
                    if (otherDescs != null){
                        for (BluetoothGattDescriptor desc : otherDescs) {
                            if(desc != null && desc.getUuid().equals(uuid)){
                                temp = desc;
                                break;
                            }
                        }
                    }
                    if (temp != null)break;
                }
            }
            if (temp != null)break;
        }
        return temp;
    }

    @Override
    public BluetoothGattDescriptor getGattDescriptor(UUID serviceUUid, UUID characteristicUUid, UUID uuid) {
        if (bluetoothGatt == null) return null;
        return GattUtil.getGattDescriptor(bluetoothGatt, serviceUUid, characteristicUUid, uuid);
    }

    /**
     * Each is true when the property bit is set; a characteristic may have both bits.
     */
    private boolean ableNotification(int properties){
        return (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0;
    }

    private boolean ableIndication(int properties){
        return (properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0;
    }

    /**
     * Registers the notification locally, then writes the first descriptor. When INDICATE is set
     * the indication value wins: with NOTIFY and INDICATE both set and enable true,
     * ENABLE_INDICATION_VALUE is written. The write's result arrives in onDescriptorWrite.
     */
    @Override
    public void setCharacteristicNotification(UUID serviceUUid, UUID characteristicUUid, boolean enable) {
        if (bluetoothGatt == null) return;
        BluetoothGattCharacteristic characteristic = GattUtil.getGattCharacteristic(bluetoothGatt, serviceUUid, characteristicUUid);
        if (characteristic == null) return;
        bluetoothGatt.setCharacteristicNotification(characteristic, enable);
        List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
        if (descriptors == null || descriptors.isEmpty()) return;
        byte[] value = enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
        if (ableIndication(characteristic.getProperties())){
            value = enable ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
        }
        BluetoothGattDescriptor desc = descriptors.get(0);
        desc.setValue(value);
        bluetoothGatt.writeDescriptor(desc);
    }

    /**
     * Needs no client check, because getGattCharacteristic already returns null without a client.
     * Returns true only when both the local registration and the descriptor write were accepted.
     */
    @Override
    public boolean setCharacteristicNotification(UUID characteristicuuid, boolean enable) {
        BluetoothGattCharacteristic characteristic = getGattCharacteristic(characteristicuuid);
        if(characteristic == null) {
            return false;
        }
        byte[] value = enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
        if (ableIndication(characteristic.getProperties())){
            value = enable ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
        }

        boolean was = bluetoothGatt.setCharacteristicNotification(characteristic, enable);

        List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
        if(descriptors == null || descriptors.isEmpty()){
            return false;
        }
        BluetoothGattDescriptor desc = descriptors.get(0);
        desc.setValue(value);
        boolean has = bluetoothGatt.writeDescriptor(desc);
        return was && has;
    }

    @Override
    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothGatt == null) return false;
        return bluetoothGatt.writeCharacteristic(characteristic);
    }

    @Override
    public boolean writeCharacteristic(UUID characteristicuuid, byte[] value) {
        return writeCharacteristic(characteristicuuid, value, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
    }

    /**
     * Sets the write type and value on the characteristic object shared with the client. Without a
     * client the lookup returns null, so the result is false.
     */
    @Override
    public boolean writeCharacteristic(UUID characteristicuuid, byte[] value, int writeType) {
        BluetoothGattCharacteristic characteristic = getGattCharacteristic(characteristicuuid);
        if (characteristic == null){
            return false;
        }
        characteristic.setWriteType(writeType);
        characteristic.setValue(value);
        // For no-response writes, success is scheduled for the output stream before the write is
        // issued, independent of its return value. With writeInterval at 100, the report runs on
        // the main thread about 100 ms later. Other write types complete through
        // onCharacteristicWrite.
        if(characteristic.getWriteType() == BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE){
            handler.postDelayed(() -> {
                Log.e(TAG, "start---> writeInterval");
                outputStream.onCharacteristicWrite(characteristicuuid, value, BluetoothGatt.GATT_SUCCESS);
            }, writeInterval);
        }
        return bluetoothGatt.writeCharacteristic(characteristic);
    }

    @Override
    public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothGatt == null || characteristic == null) return false;
        return bluetoothGatt.readCharacteristic(characteristic);
    }

    /**
     * A non-null value is stored on the local characteristic before the read is requested. A
     * missing characteristic makes readCharacteristic return false.
     */
    @Override
    public boolean readCharacteristic(UUID characteristicuuid, byte[] value) {
        BluetoothGattCharacteristic mBluetoothGattCharacteristic = getGattCharacteristic(characteristicuuid);
        if (value != null && mBluetoothGattCharacteristic != null){
            mBluetoothGattCharacteristic.setValue(value);
        }
        return readCharacteristic(mBluetoothGattCharacteristic);
    }

    @Override
    public boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
        if (bluetoothGatt == null || descriptor == null) return false;
        return bluetoothGatt.writeDescriptor(descriptor);
    }

    @Override
    public boolean readDescriptor(BluetoothGattDescriptor descriptor) {
        if (bluetoothGatt == null || descriptor == null) return false;
        return bluetoothGatt.readDescriptor(descriptor);
    }

    /**
     * Duplicates, judged by equals, are ignored, so an observer is called once per event.
     */
    @Override
    public void setBleConnectionObserver(OnBleConnectionObserver connectionObserver) {
        synchronized (connectionObservers){
            if (connectionObservers.contains(connectionObserver))return;
            connectionObservers.add(connectionObserver);
        }
    }

    @Override
    public void removeBleConnectionObserver(OnBleConnectionObserver connectionObserver) {
        synchronized (connectionObservers){
            connectionObservers.remove(connectionObserver);
        }
    }

    /**
     * Guarded by the connectionObservers monitor, like every other access to either list.
     */
    @Override
    public void setBleCallBackObserver(OnBleCallBackObserver callBackObserver) {
        synchronized (connectionObservers){
            if (callBackObservers.contains(callBackObserver))return;
            callBackObservers.add(callBackObserver);
        }
    }

    @Override
    public void removeBleCallBackObserver(OnBleCallBackObserver callBackObserver) {
        synchronized (connectionObservers){
            callBackObservers.remove(callBackObserver);
        }
    }

    /**
     * Iterates over a copy, so an observer may remove itself during its callback. Calls run on the
     * caller's thread, the Timer thread or the GATT callback thread, with the list monitor held.
     * Null entries are skipped.
     */
    private void postConnectObserver(BleConnectionAction action){
        synchronized (connectionObservers){
            for (OnBleConnectionObserver connectionobs : new ArrayList<>(connectionObservers)) {
                if (connectionobs != null){
                    action.run(connectionobs);
                }
            }
        }
    }

    private void postBleCallObserver(BleCallbackAction action){
        synchronized (connectionObservers){
            for (OnBleCallBackObserver callbackobs : new ArrayList<>(callBackObservers)) {
                if (callbackobs != null){
                    action.run(callbackobs);
                }
            }
        }
    }

    @Override
    public boolean refresh() {
        return refreshGatt(bluetoothGatt);
    }

    /**
     * Looks up a public no-argument method named refresh on the client at runtime and calls it. If
     * the lookup or the call throws, the trace is printed and false is returned.
     */
    protected boolean refreshGatt(BluetoothGatt gatt){
        if (gatt == null) return false;
        boolean result = false;
        try {
            Method refresh = gatt.getClass().getMethod("refresh");
            if (refresh != null) {
                result = (boolean)refresh.invoke(gatt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Lets each post method take a lambda that chooses which observer method to call.
     */
    private interface BleCallbackAction{
        void run(OnBleCallBackObserver observer);
    }

    private interface BleConnectionAction{
        void run(OnBleConnectionObserver observer);
    }

    /**
     * Stops the timer, drops pending handler tasks such as delayed discovery and no-response
     * reports, empties both observer lists, then closes the client.
     */
    @Override
    public void relese() {
        stopTimer();
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        callBackObservers.clear();
        connectionObservers.clear();
        disconnectAndClose();
    }

    /**
     * One instance is passed to every connectGatt call, so callbacks from earlier clients also
     * land here. onConnectionStateChange compares gatt against bluetoothGatt to tell them apart.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            postBleCallObserver((observer -> observer.onPhyUpdate(BasicBLEConnection.this, txPhy, rxPhy, status)));
        }

        @Override
        public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            postBleCallObserver((observer -> observer.onPhyRead(BasicBLEConnection.this, txPhy, rxPhy, status)));
        }

        // Only a successful transition to connected starts the MTU and discovery sequence. Every
        // other status or state goes through the teardown branch.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.d(TAG, "onConnectionStateChange: status=" + status + "   newState=" + newState);
            final BluetoothDevice device = gatt.getDevice();
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                // Keeps a repeated connected callback from resetting the stream or restarting the
                // timer.
                if (mConnectState != BluetoothProfile.STATE_CONNECTED) {
                    mConnectState = BluetoothProfile.STATE_CONNECTED;
                    mServicesDiscovered = false;
                    outputStream.reset();
                    connectNext();
                    postConnectObserver(observer -> observer.onDeviceConnected(device));
                }
            } else {
                // A callback from an earlier client only closes that client and leaves the
                // current connection alone.
                if (bluetoothGatt != null && gatt != bluetoothGatt) {
                    gatt.close();
                    return;
                }
                // Order: cancel the timeout, mark disconnected, close the client, close the output
                // stream, then notify. A nonzero status with newState CONNECTED, for example, ends
                // in onDeviceConnectFailed; only STATE_DISCONNECTED yields onDeviceDisconnected.
                stopTimer();
                mConnectState = BluetoothProfile.STATE_DISCONNECTED;
                gatt.disconnect();
                refreshGatt(gatt);
                gatt.close();
                bluetoothGatt = null;
                outputStream.close();
                if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                    postConnectObserver(observer -> observer.onDeviceDisconnected(device, status, newState));
                } else{
                    postConnectObserver(observer -> observer.onDeviceConnectFailed(device, status, newState));
                }
            }
        }

        // Stops the connect timeout whatever the status, and passes that status on to observers.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            stopTimer();
            mServicesDiscovered = true;
            postBleCallObserver(observer -> observer.onServicesDiscovered(BasicBLEConnection.this, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                int status) {
            final UUID uuid = characteristic.getUuid();
            final byte[] data = characteristic.getValue();
            postBleCallObserver(observer -> observer.onCharacteristicRead(BasicBLEConnection.this, uuid, data, status));
        }

        // Write completions go only to the output stream, not to callback observers.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                BluetoothGattCharacteristic characteristic, int status) {
            final UUID uuid = characteristic.getUuid();
            final byte[] data =  characteristic.getValue();
            outputStream.onCharacteristicWrite(uuid, data, status);
        }

        // Notified values go only to the input stream, together with the sending device.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                BluetoothGattCharacteristic characteristic) {
            final BluetoothDevice device = gatt.getDevice();
            final UUID uuid = characteristic.getUuid();
            final byte[] data =  characteristic.getValue();
            if (inputStream != null){
                inputStream.onReceiveData(device, uuid, data);
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt,
                BluetoothGattDescriptor descriptor, int status) {
            final UUID uuid = descriptor.getUuid();
            final byte[] data =  descriptor.getValue();
            postBleCallObserver(observer -> observer.onDescriptorRead(BasicBLEConnection.this, uuid, data, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                BluetoothGattDescriptor descriptor, int status) {
            final UUID uuid = descriptor.getUuid();
            final byte[] data =  descriptor.getValue();
            postBleCallObserver(observer -> observer.onDescriptorWrite(BasicBLEConnection.this, uuid, data, status));
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            postBleCallObserver(observer -> observer.onReliableWriteCompleted(BasicBLEConnection.this, status));
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            postBleCallObserver(observer -> observer.onReadRemoteRssi(BasicBLEConnection.this, rssi, status));
        }

        // Stores the MTU, using 23 when it is not positive: 247 makes getMtu return 247, while 0
        // makes it return 23. Discovery starts only if it has not run yet and auto discovery is
        // on. With auto discovery off, the timer stops because nothing else is pending.
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            Log.d("onMtuChanged: " , "mtu: " + mtu);
            mCurrentMtu = mtu > 0 ? mtu : 23;
            postBleCallObserver(observer -> observer.onMtuChanged(BasicBLEConnection.this, mtu, status));
            if(!mServicesDiscovered && isAutoStartServiceDiscovery){
                discoverServicesRefresh();
            }
            if (!isAutoStartServiceDiscovery){
                stopTimer();
            }
        }
    };

}
