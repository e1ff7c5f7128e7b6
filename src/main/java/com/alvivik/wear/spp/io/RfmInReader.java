/*
 * Background thread that pulls raw bytes from an input stream and hands each read result to a
 * weakly held callback as its own array. There is no framing, so one message may arrive split over
 * several callbacks or merged with another. It runs until end of stream, until an I/O error
 * (reported as RECEVE_FAIL after the stream is closed), or until cancel().
 */
package com.alvivik.wear.spp.io;

import android.util.Log;

import com.alvivik.wear.spp.api.BluetoothStatus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * rfm数据的接受
 */

public class RfmInReader extends Thread {
    private final static String TAG = "RfmInReader: ";
    private final InputStream inputStream;
    private final WeakReference<OnRfmReceiveCallBack> weakReference;
    private final AtomicBoolean isRuning = new AtomicBoolean(false);

    public RfmInReader(InputStream inputStream,OnRfmReceiveCallBack callbcak) {
        this.inputStream = inputStream;
        weakReference = new WeakReference<>(callbcak);
    }

    @Override
    public void run() {
        // Without a stream, the failure is reported and the read loop never starts.
        if (inputStream == null) {
            if (weakReference.get() != null) weakReference.get().onReveiveFail(BluetoothStatus.RECEVE_FAIL.getStatus(),new Throwable("recve fail"));
            return;
        }
        isRuning.set(true);
        // readData() returns when the stream hits end of stream, and this loop then stops.
        while (isRuning.get()) {
            // 读一次收一次
            readData();
        }
    }

    private void readData() {
        int len = 0;
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            while ((len = inputStream.read(buffer, 0, buffer.length)) > -1) {
                // A read that returns after cancel() drops its chunk instead of delivering it.
                if (!isRuning.get()){
                    return;
                }
                outputStream.write(buffer, 0, len);
                // Copies exactly len bytes, so the 1024-byte buffer can be reused for the next
                // read; a 300-byte read yields a 300-byte array.
                byte[] tempbuffer = outputStream.toByteArray();
                outputStream.flush();
                outputStream.reset();

                if (weakReference.get() != null) weakReference.get().onReveive(tempbuffer);
            }
            // read() returned -1 (end of stream): stop without reporting a failure.
            isRuning.set(false);
        } catch (IOException e) {
            Log.e(TAG, "errro==" + e.getMessage());
            isRuning.set(false);
            try {
                inputStream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            if (weakReference.get() != null) weakReference.get().onReveiveFail(BluetoothStatus.RECEVE_FAIL.getStatus(),e);
        }

    }

    public void cancel() {
        isRuning.set(false);
        // if thread is blocking
        this.interrupt();
    }
}
