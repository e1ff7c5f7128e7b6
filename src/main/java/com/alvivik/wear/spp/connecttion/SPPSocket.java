/*
 * Opens an outgoing RFCOMM connection to one device: the constructor creates the socket (secure or
 * insecure per the flag), and run() performs the connection. Because connect() blocks, run() is
 * meant to execute on a worker thread. Progress and outcome go to the listener through a weak
 * reference, so callbacks stop once nothing else holds the listener. A failed connect is reported
 * through close() as STATE_DISCONNECT, while a socket that could not be created is reported as
 * STATE_FAIL.
 */
package com.alvivik.wear.spp.connecttion;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * 蓝牙连接
 * BluetoothDevice(设备) BluetoothSocket
 */

public class SPPSocket implements Runnable {

    private final BluetoothSocket socket;
    private final BluetoothDevice mDevice;
    private final boolean mSecure;
    private final UUID mUuid;

    private final WeakReference<OnConnectListener> weakReference;
    public static final int STATE_DISCONNECT = 18;
    public static final int STATE_CONNECTED = 19;
    public static final int STATE_FAIL = 20;

    public SPPSocket(BluetoothDevice device, UUID uuid, boolean secure, OnConnectListener listener) {
        mDevice = device;
        mUuid = uuid;
        mSecure = secure;
        // Assigned before the socket is created so that a creation failure inside the constructor
        // can already reach the listener.
        this.weakReference = new WeakReference<>(listener);
        BluetoothSocket tmp = null;
        try {
            tmp = creatSocket(mDevice, mUuid, mSecure);
        } catch (IOException e) {
            e.printStackTrace();
            // Reported during construction; socket stays null, so a later run() reports STATE_FAIL
            // a second time.
            onFail(STATE_FAIL,new Throwable("socket is null"));
        }
        socket = tmp;
    }

    @Override
    public void run() {
        if (socket == null) {
            onFail(STATE_FAIL,new Throwable("socket is null"));
            return;
        }
        try {
            // Blocking
            onConnecting(socket);
            // Blocks until the link is up or fails; onConnecting has already fired on the calling
            // thread.
            socket.connect();
        } catch (IOException e) {
            // Close socket
            e.printStackTrace();
            Log.e("run3: ","连接失败"+(socket == null));
            // Closes the socket and reports STATE_DISCONNECT; the return skips onConnected.
            close();
            return;

        }
        onConnected(socket);
    }

    private BluetoothSocket creatSocket(BluetoothDevice device, UUID uuid, boolean secure) throws IOException {
        BluetoothSocket tmp = null;
        if (secure) {
            tmp = device.createRfcommSocketToServiceRecord(uuid);
        } else {
            tmp = device.createInsecureRfcommSocketToServiceRecord(uuid);
        }
        return tmp;
    }

    private void onConnecting(BluetoothSocket bluetoothSocket) {
        OnConnectListener listener = weakReference.get();
        if (listener != null) {
            listener.onConnecting(bluetoothSocket);
        }
    }

    private void onConnected(BluetoothSocket bluetoothSocket) {
        OnConnectListener listener = weakReference.get();
        if (listener != null) {
            listener.onConnected(bluetoothSocket);
        }
    }


    private void onFail(int state,Throwable throwable) {
        OnConnectListener listener = weakReference.get();
        if (listener != null) {
            listener.onConnectFail(state,throwable);
        }
    }

    /**
     * Close socket
     */
    public void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        onFail(STATE_DISCONNECT,new Throwable("disconnect"));
    }

    /**
     * Closes the socket like close() does, but without notifying the listener.
     */
    public void cancel() {
        if (socket != null){
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
