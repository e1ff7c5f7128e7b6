/*
 * Manages one classic-Bluetooth RFCOMM connection and the reader and writer built on it. connect()
 * checks the address, the current state, the adapter and the device type. It then starts an
 * SPPSocket on a new thread and returns CONNECTING at once. The socket reports back through this
 * class's OnConnectListener methods, and on success the writer and reader are created on the
 * socket's streams. Incoming data goes to the receive callback. Sends are accepted only while the
 * state is CONNECTED and a writer exists. mStatus is the shared state, read and written through
 * synchronized accessors.
 */
package com.alvivik.wear.spp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bluetooth.ble.utils.DataUtil;
import com.alvivik.wear.spp.api.BluetoothStatus;
import com.alvivik.wear.spp.connecttion.OnConnectListener;
import com.alvivik.wear.spp.connecttion.SPPSocket;
import com.alvivik.wear.spp.io.OnRfmReceiveCallBack;
import com.alvivik.wear.spp.io.OnRfmWriterCallBack;
import com.alvivik.wear.spp.io.RfmInReader;
import com.alvivik.wear.spp.io.RfmOutWriter;

import java.io.IOException;
import java.util.UUID;

public class RfcommClient implements OnConnectListener, OnRfmReceiveCallBack {

    private static final String TAG = "RfcommClient: ";

    //处于连接状态的socket
    private SPPSocket socket = null;

    //蓝牙数据接收io
    private RfmInReader rfmInReader;
    //发送数据
    private RfmOutWriter rfmOutWriter;

    private BluetoothDevice mDevice;
    private UUID mUuid;
    /**
     * Starts as DISCONNECTED; moves to CONNECTING in initConnection and to CONNECTED or back to
     * DISCONNECTED from the socket and reader callbacks.
     */
    private BluetoothStatus mStatus;

    private boolean mSecure;

    /**
     * Bound to the main looper, so the delayed success notice to the upper listener runs on the
     * main thread.
     */
    private Handler handler;

    //数据接收回调
    private OnRfmReceiveCallBack onRfmReceiveCallBack;
    private OnConnectListener connectListener;

    public RfcommClient() {
        this.mStatus = BluetoothStatus.DISCONNECTED;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 设置连接状态
     *
     * @param bluetoothStatus
     */
    private synchronized void setState(BluetoothStatus bluetoothStatus) {
        mStatus = bluetoothStatus;
    }

    /**
     * 获取连接状态
     *
     * @return
     */
    private synchronized BluetoothStatus getState() {
        return mStatus;
    }

    /**
     * 连接设备
     *
     * @param device
     * @param uuid
     * @return
     */
    public BluetoothStatus connect(BluetoothDevice device, UUID uuid) {
        // Only the device's address is used; the device is looked up again from the adapter.
        return connect(device.getAddress(), uuid);
    }

    /**
     * 连接设备
     *
     * @param device
     * @param uuid
     * @param secure
     * @return
     */
    public BluetoothStatus connect(BluetoothDevice device, UUID uuid, boolean secure) {
        return connect(device.getAddress(), uuid, secure);
    }

    /**
     * 连接设备
     *
     * @param address
     * @return
     */
    public BluetoothStatus connect(String address, UUID uuid) {
        // Defaults to an insecure connection.
        return connect(address, uuid, false);
    }

    /**
     * 连接设备
     *
     * @param address
     * @return
     */
    public BluetoothStatus connect(String address, UUID uuid, boolean secure) {
        if (address == null) {
            return BluetoothStatus.NO_DEVICE;
        }
        // A second call while a connection exists or is in progress returns that state and starts
        // nothing new.
        if (getState() == BluetoothStatus.CONNECTED) {
            return BluetoothStatus.CONNECTED;
        } else if (getState() == BluetoothStatus.CONNECTING) {
            return BluetoothStatus.CONNECTING;
        }
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!adapter.isEnabled()) {
            return BluetoothStatus.BLUETOOTH_DISNABLE;
        }
        try {
            // getRemoteDevice throws IllegalArgumentException for a malformed address, which is
            // reported here as NO_DEVICE.
            mDevice = adapter.getRemoteDevice(address);
        } catch (Exception e) {
            e.printStackTrace();
            return BluetoothStatus.NO_DEVICE;
        }
        if (null == mDevice) {
            return BluetoothStatus.NO_DEVICE;
        }

        final int type = mDevice.getType();

        // RFCOMM needs a classic link, so devices known to be LE-only are rejected; UNKNOWN is
        // allowed because a device not yet seen by the adapter reports that type.
        if (type != BluetoothDevice.DEVICE_TYPE_CLASSIC
                && type != BluetoothDevice.DEVICE_TYPE_UNKNOWN
                && type != BluetoothDevice.DEVICE_TYPE_DUAL) {
            return BluetoothStatus.DEVICE_NOT_COMPATIBLE;
        }

        // Stored in fields so checkonnect can pass them to initConnection.
        mUuid = uuid;
        mSecure = secure;
        return checkonnect(adapter, mDevice);
    }

    private BluetoothStatus checkonnect(BluetoothAdapter adapter, BluetoothDevice device) {
        return initConnection(adapter, device, mUuid, mSecure);
    }

    /**
     * socket在子线程中连接设备
     *
     * @param adapter
     * @param device
     * @param uuid
     * @return
     */
    private BluetoothStatus initConnection(BluetoothAdapter adapter, BluetoothDevice device, UUID uuid, boolean secure) {
        // Tears down any earlier socket and IO first, so at most one SPPSocket is held by this
        // client.
        cancelConnect();

        setState(BluetoothStatus.CONNECTING);

        // Discovery is cancelled because an ongoing discovery slows an RFCOMM connection attempt.
        adapter.cancelDiscovery();

        socket = new SPPSocket(device, uuid, secure, this);
        // The blocking connect runs off the caller's thread; its outcome arrives later through
        // onConnected or onConnectFail.
        new Thread(socket).start();
        //开始连接
        return BluetoothStatus.CONNECTING;
    }

    /**
     * 关闭io
     */
    private void closeIO() {
        if (rfmOutWriter != null) {
            rfmOutWriter.close();
            rfmOutWriter = null;
        }

        if (rfmInReader != null) {
            rfmInReader.cancel();
            rfmInReader = null;
        }
    }

    /**
     * 是否连接状态
     *
     * @return
     */
    public boolean isConnected() {
        return this.getState() == BluetoothStatus.CONNECTED;
    }

    /**
     * 发送数据
     *
     * @param data
     * @param sendCall
     */
    public long sendData(byte[] data, OnRfmWriterCallBack sendCall) {
        // Returns -1 when not connected or when no writer was created, otherwise whatever the
        // writer returns for the queued data.
        if (rfmOutWriter != null && isConnected()) {
            return rfmOutWriter.writeData(data, sendCall);
        }
        return -1;
    }

    /**
     * 发送数据 带指定key标识
     *
     * @param data
     * @param sendCall
     */
    public long sendData(byte[] data, long key, OnRfmWriterCallBack sendCall) {
        // Same as the unkeyed overload, but the key lets cancelSend target this transfer later.
        if (rfmOutWriter != null && isConnected()) {
            return rfmOutWriter.writeData(data, key, sendCall);
        }
        return -1;
    }


    /**
     * 发送文件
     *
     * @param filePath
     * @param sendCall
     */
    public long sendFile(String filePath, OnRfmWriterCallBack sendCall) {
        if (rfmOutWriter != null && isConnected()) {
            return rfmOutWriter.writeFile(filePath, sendCall);
        }
        return -1;
    }

    /**
     * 发送文件
     *
     * @param filePath
     * @param key
     * @param sendCall
     * @return
     */
    public long sendFile(String filePath, long key, OnRfmWriterCallBack sendCall) {
        if (rfmOutWriter != null && isConnected()) {
            return rfmOutWriter.writeFile(filePath, key, sendCall);
        }
        return -1;
    }

    /**
     * 清除指定key发送
     *
     * @param key
     */
    public void cancelSend(long key) {
        // Nothing to cancel before a connection has created a writer.
        if (rfmOutWriter == null) {
            return;
        }
        rfmOutWriter.cancel(key);
    }

    //-------socket 回调事件--------------
    @Override
    public void onConnecting(BluetoothSocket socket) {
        if (connectListener != null) {
            connectListener.onConnecting(socket);
        }
    }

    @Override
    public void onConnected(BluetoothSocket socket) {
        // State becomes CONNECTED immediately, so sends are accepted during the two-second wait
        // before the upper listener hears of the connection.
        setState(BluetoothStatus.CONNECTED);

        // Drops any reader or writer left from an earlier socket before new ones are built on this
        // socket's streams.
        closeIO();
        try {
            rfmOutWriter = new RfmOutWriter(socket.getOutputStream());
            rfmOutWriter.start();

            rfmInReader = new RfmInReader(socket.getInputStream(), this);
            rfmInReader.start();
        } catch (IOException e) {
            // If a stream cannot be opened, the state stays CONNECTED but sends return -1 because
            // the writer is null.
            e.printStackTrace();
        }

        //延迟2s再通知上层连接成功
        handler.postDelayed(() -> {
            if (connectListener != null) {
                connectListener.onConnected(socket);
            }
        }, 2000);
    }

    @Override
    public void onReveive(byte[] data) {
        Log.e(TAG, "spp onReveive: " + DataUtil.byteToHex(data));
        if (onRfmReceiveCallBack != null) {
            onRfmReceiveCallBack.onReveive(data);
        }
    }

    @Override
    public void onReveiveFail(int state, Throwable e) {
        // A read failure ends the connection: release sets the state to DISCONNECTED before the
        // failure is forwarded.
        release();
        if (onRfmReceiveCallBack != null) {
            onRfmReceiveCallBack.onReveiveFail(state, e);
        }
    }

    @Override
    public void onConnectFail(int state, Throwable e) {
        // A failed attempt returns the state to DISCONNECTED, so a later connect() is not rejected
        // as CONNECTING.
        setState(BluetoothStatus.DISCONNECTED);
        closeIO();
        if (connectListener != null) {
            connectListener.onConnectFail(state, e);
        }
    }

    /**
     * 取消连接
     */
    private void cancelConnect() {
        closeIO();

        setState(BluetoothStatus.DISCONNECTED);

        if (this.socket != null) {
            this.socket.cancel();
            this.socket = null;
        }
    }

    /**
     * 释放连接
     */
    public void release() {
        closeIO();
        // cancelConnect also closes the socket and resets the state, so after release the client
        // can connect again.
        cancelConnect();
    }


    /**
     * 设置数据监听
     *
     * @param onRfmReceiveCallBack
     */
    public void setOnRfmReceiveCallBack(OnRfmReceiveCallBack onRfmReceiveCallBack) {
        this.onRfmReceiveCallBack = onRfmReceiveCallBack;
    }

    public void setConnectListener(OnConnectListener connectListener) {
        this.connectListener = connectListener;
    }
}
