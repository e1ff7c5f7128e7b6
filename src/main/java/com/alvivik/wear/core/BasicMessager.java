/*
 * Sends requests, files and SPP file transfers to a wear device over one BLE connection, and
 * spreads incoming data to listeners. A request that expects a reply goes into a MessageQueue
 * under its serial with a 10 s timeout before its write task runs. Each incoming packet goes to
 * every receive listener, then to the queue to match a pending serial, then to the file buffer.
 * Each send returns a LeCall and also stores it in leCall, which close cancels. A failed or lost
 * connection clears the queue and closes, and release also detaches this object from the
 * connection.
 */
package com.alvivik.wear.core;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.bluetooth.ble.IBLEConnection;
import com.bluetooth.ble.ILeConnection;
import com.bluetooth.ble.observer.OnBleConnectionObserver;
import com.bluetooth.ble.write.LeWriteBuffer;
import com.bluetooth.ble.write.WriteCallback;
import com.bluetooth.ble.write.WriteDataTask;
import com.bluetooth.ble.write.WriteEnty;
import com.bluetooth.ble.write.WriteFileTask;
import com.alvivik.wear.callback.OnLeRequestCallBack;
import com.alvivik.wear.callback.OnReadDataCallback;
import com.alvivik.wear.callback.OnReceiveDataCallback;
import com.alvivik.wear.callback.OnWaitTimeoutCallback;
import com.alvivik.wear.model.MessageBody;
import com.alvivik.wear.model.WearPacket;
import com.alvivik.wear.spp.OnSppSendListener;
import com.alvivik.wear.spp.api.BluetoothStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class BasicMessager extends LeWriteBuffer implements IBasicMessager, OnReceiveDataCallback<WearPacket>,
        OnWaitTimeoutCallback, OnBleConnectionObserver {

    private static final String TAG = "BasicMessager: ";
    private ILeConnection connection;
    private IInputStream inputStream;
    private MessageQueue messageQueue;

    /**
     * Listeners must not add or remove themselves from inside a callback: dispatch iterates this
     * ArrayList, and a change on the same thread makes the iterator throw
     * ConcurrentModificationException.
     */
    private List<OnReceiveDataCallback> receiveDataCallbacks = new ArrayList<>();
    private List<OnReadDataCallback> readDataCallbacks = new ArrayList<>();
    private IWriteFileBuffer fileInputStream;
    /**
     * Reply wait in ms, 10 * 1000 = 10,000, used both for queued requests and for the file
     * buffer's timeout.
     */
    private long writeTimeOut = 10 * 1000;
    /**
     * Holds only the handle from the most recent send; each send overwrites it, and close cancels
     * only this one.
     */
    private LeCall leCall;
    private SppOutputStream sppOutputStream;

    /**
     * Registers as both observers of the connection, then installs the input stream. That step
     * needs connection already set because the stream is handed to it. Last, it installs a file
     * buffer with the 10 s timeout.
     */
    public BasicMessager(ILeConnection connection) {
        this.connection = connection;
        connection.setBleConnectionObserver(this);
        connection.setBleCallBackObserver(this);
        messageQueue = new MessageQueue();
        setInputStreamBuffer(new LeDataInputStream());
        LeWriteFileBuffer fileBuffer = new LeWriteFileBuffer(this);
        fileBuffer.setTimeOut(writeTimeOut);
        setFileInputStream(fileBuffer);
        sppOutputStream = new SppOutputStream();
    }

    /**
     * A null stream is ignored and the previous one stays. Otherwise the stream reports its
     * packets back to onReceiveData and becomes the connection's input.
     */
    public void setInputStreamBuffer(IInputStream inputStream) {
        if (inputStream == null) return;
        this.inputStream = inputStream;
        this.inputStream.setOnReceiveDataCallback(this);
        this.connection.setLeInputStream(this.inputStream);

    }

    public void setFileInputStream(IWriteFileBuffer fileInputStream) {
        if (fileInputStream == null) return;
        this.fileInputStream = fileInputStream;
    }

    /**
     * Runs a plain file write with the default (acknowledged) write type and puts no reply entry
     * into the queue. The returned call still removes the task's id from the queue on cancel.
     */
    protected LeCall writeFile(long serial, UUID charactuuid, String filepath, WriteCallback callback) {
        WriteEnty enty = new WriteEnty();
        enty.setId(serial);
        enty.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        enty.setCharactuuid(charactuuid);
        enty.setFilePath(filepath);
        WriteFileTask task = new WriteFileTask(connection.getOutputStream(), enty, callback);
        execute(task);
        leCall = LeCallIml.waperTask(task, messageQueue);
        return leCall;
    }

    protected LeCall reqeust(long serial, UUID charactuuid, byte[] data, OnLeRequestCallBack callBack) {
        //请求需要回复的，通过MessageQueue 设定超时
        WriteEnty reqEnty = new WriteEnty(serial, charactuuid, data);
        // The entry goes in before the write starts, so a reply that arrives while the task runs
        // can still be matched by compareAndTake.
        messageQueue.offer(serial, true, writeTimeOut, WearPacket.fromat(data), this, callBack);
        WriteDataTask task = new WriteDataTask(connection.getOutputStream(), reqEnty, new OnWriteResult(callBack) {
            @Override
            public void onWriteFailed(int i, Throwable throwable) {
                super.onWriteFailed(i, throwable);
                messageQueue.remove(serial); //发送失败，移除。
            }
        });
        execute(task);
        leCall = LeCallIml.waperTask(task, messageQueue);
        return leCall;
    }

    @Override
    public LeCall sendMessage(MessageBody body, OnLeRequestCallBack callback) {
        // The serial comes from the queue: the current time in ms, bumped so that no two requests
        // share one.
        long serial = messageQueue.nextId();
        // body.getChannel() must be a valid UUID string, or UUID.fromString throws
        // IllegalArgumentException before anything is queued.
        leCall = reqeust(serial, UUID.fromString(body.getChannel()), body.getData(), callback);
        return leCall;
    }

    @Override
    public LeCall sendFileMessage(MessageBody body, OnLeRequestCallBack callback) {
        // The serial here is the plain current time in ms rather than the queue's nextId. The file
        // buffer drives the write itself, so the returned call wraps the buffer, and cancelling it
        // cancels the buffer.
        long serial = System.currentTimeMillis();
        fileInputStream.writeFileInfo(serial, body.getData(), body.getFilePath(), callback);
        leCall = LeCallIml.waperTask(fileInputStream);
        return leCall;

    }

    @Override
    public LeCall sendFileMessage(long serial, UUID charactuuid, String filepath, WriteCallback callback) {
        leCall = writeFile(serial, charactuuid, filepath, callback);
        return leCall;
    }

    @Override
    public LeCall sendSppFileMessage(String mac, byte[] info, String sppdir, final OnLeRequestCallBack<WearPacket> callback) {
        // Maps each SPP event onto the request callback; when the callback is null, every event is
        // dropped.
        sppOutputStream.sendSppFile(info, sppdir, mac, new OnSppSendListener<byte[]>() {

            @Override
            public void onConnect(int status) {
                if (callback != null) callback.onRequestState(status);
            }

            @Override
            public void onSppSuccess(byte[] result) {
                if (callback != null) {
                    // The raw reply bytes are parsed into a WearPacket with fromat before
                    // delivery.
                    callback.onLeResponse(WearPacket.fromat(result));
                }
            }

            @Override
            public void onSppProgress(long total, long len, long speek) {
                if (callback != null) callback.onLeProgress(total, len, speek);
            }

            @Override
            public void onSppFailed(int statue, String error) {
                if (callback != null) callback.onLeFailure(statue, error);
            }

            // The listener's own status and error text are dropped: the caller always sees the
            // DISCONNECTED status with the text "connect fail".
            @Override
            public void onConnectFail(int statue, String error) {
                //连接失败
                if (callback != null)
                    callback.onLeFailure(BluetoothStatus.DISCONNECTED.getStatus(), "connect fail");
            }
        });
        // Cancelling the returned call cancels the shared sppOutputStream.
        leCall = LeCallIml.waperTask(sppOutputStream);
        return leCall;
    }

    @Override
    public boolean readDeviceData(MessageBody body) {
        // Hands the channel UUID and the body's data straight to the connection; a malformed
        // channel string throws as in sendMessage.
        return connection.readCharacteristic(UUID.fromString(body.getChannel()), body.getData());
    }

    @Override
    public void addReceiveDataCallback(OnReceiveDataCallback<WearPacket> receiveCallback) {
        // A listener that is already registered is not added a second time; this add is
        // synchronized, like remove and dispatch.
        synchronized (receiveDataCallbacks) {
            if (!receiveDataCallbacks.contains(receiveCallback))
                receiveDataCallbacks.add(receiveCallback);
        }
    }

    @Override
    public void removeReceiveDataCallback(OnReceiveDataCallback receiveCallback) {
        synchronized (receiveDataCallbacks) {
            receiveDataCallbacks.remove(receiveCallback);
        }
    }

    @Override
    public void addOnReadDataCallback(OnReadDataCallback<BluetoothDevice> readDataCallback) {
        synchronized (readDataCallbacks) {
            if (!readDataCallbacks.contains(readDataCallback))
                readDataCallbacks.add(readDataCallback);
        }
    }

    @Override
    public void removeOnReadDataCallback(OnReadDataCallback readDataCallback) {
        synchronized (readDataCallbacks) {
            readDataCallbacks.remove(readDataCallback);
        }
    }

    @Override
    public void onDeviceConnecting(BluetoothDevice device) {

    }

    @Override
    public void onDeviceConnected(BluetoothDevice device) {

    }

    /**
     * Failure and disconnect both clear the pending reply queue and then cancel the last call and
     * the file buffer.
     */
    @Override
    public void onDeviceConnectFailed(BluetoothDevice device, int status, int newState) {
        Log.e(TAG, "onDeviceConnectFailed: ");
        messageQueue.clear(true);
        close();
    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice device, int status, int newState) {
        Log.e(TAG, "onDeviceDisconnected: ");
        messageQueue.clear(true);
        close();
    }

    /**
     * The status is not checked, so listeners get the value whatever the read result was. Here
     * connection is the parameter, which shadows the field.
     */
    @Override
    public void onCharacteristicRead(IBLEConnection connection, UUID charuuid, byte[] value, int status) {
        synchronized (readDataCallbacks) {
            Iterator<OnReadDataCallback> callbackIterator = readDataCallbacks.iterator();
            while (callbackIterator.hasNext()) {
                callbackIterator.next().onReadData(connection.getDevice(), value);
            }
        }
    }

    @Override
    public void onReceiveData(WearPacket packet) {
        synchronized (receiveDataCallbacks) {
            Iterator<OnReceiveDataCallback> callbackIterator = receiveDataCallbacks.iterator();
            while (callbackIterator.hasNext()) {
                callbackIterator.next().onReceiveData(packet);
            }
        }
        messageQueue.compareAndTake(packet); //遍历队列，如果有需要查询返回的serial匹配
        fileInputStream.onReceiveData(packet.getTotal());

    }

    /**
     * Only logs and drops the entry; the request's callback is not notified here.
     */
    @Override
    public void onWaitTimeout(long serial, QueueEnty enty) {
        Log.e("onWaitTimeout: ", "发送超时===");
        messageQueue.remove(serial);
    }

    /**
     * Bridges write task events to an OnLeRequestCallBack, which may be null. Success and
     * completion are left empty, because a request's reply comes through the queue entry holding
     * the same callback.
     */
    private class OnWriteResult implements WriteCallback {
        private OnLeRequestCallBack callBack;

        public OnWriteResult(OnLeRequestCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onWriteSuccess(WriteEnty enty) {
        }

        @Override
        public void onProgress(long total, long len, long speek) {
            if (callBack != null)
                callBack.onLeProgress(total, len, speek);
        }

        @Override
        public void onWriteFailed(int i, Throwable throwable) {
            // getMessage can return null, and that null is passed on as the error text.
            if (callBack != null)
                callBack.onLeFailure(i, throwable.getMessage());
        }

        @Override
        public void onCompleted(WriteEnty enty) {

        }
    }

    @Override
    public void close() {
        if (leCall != null) {
            leCall.cancel();
            leCall = null;
        }
        fileInputStream.cancel();
    }

    @Override
    public void release() {
        close();
        connection.removeBleConnectionObserver(this);
        connection.removeBleCallBackObserver(this);
    }
}
