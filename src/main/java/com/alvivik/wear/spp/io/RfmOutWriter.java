/*
 * Single sender thread: callers enqueue byte arrays or file paths through writeData/writeFile,
 * which return the entry id. run() takes entries from WriterQueue one at a time and streams each
 * to the output stream in chunks of up to 1024 bytes, flushing after every chunk. While sending,
 * it keeps a running XOR of all bytes and reports progress. It ends each entry with onWrited
 * (carrying the XOR), onFail with SEND_CANCEL, or onFail with SEND_FAIL. cancel(id) drops a queued
 * entry and stops one in flight; close() shuts the stream and empties the queue.
 */
package com.alvivik.wear.spp.io;

import android.util.Log;

import com.alvivik.wear.spp.api.BluetoothStatus;
import com.alvivik.wear.spp.model.RfmOutEnty;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 发送数据类
 */

public class RfmOutWriter extends Thread {
    private final static String TAG = "RfmOutWriter: ";
    private final OutputStream mOutputStream;
    private final AtomicBoolean isRuning = new AtomicBoolean(false);
    private final WriterQueue writerQueue = new WriterQueue();
    /**
     * Id of the entry to cancel, or -1 when there is none; cancelFileId does the same for file
     * entries. cancel(id) sets both together, and each is reset to -1 by the sender that honours
     * it.
     */
    private AtomicLong cancelId = new AtomicLong(-1);
    private AtomicLong cancelFileId = new AtomicLong(-1);

    public RfmOutWriter(OutputStream outputStream) {
        this.mOutputStream = outputStream;
    }

    @Override
    public void run() {
        if (mOutputStream == null) {
            return;
        }

        isRuning.set(true);
        // The flag is checked only between entries; close() clears it, so the thread exits after
        // the entry it is on, or after the next one it takes.
        while (isRuning.get()) {
            // Blocks until an entry is queued.
            RfmOutEnty data = writerQueue.take();
            if (data.isWriteData()) {
                writeDatas(data);
            }

            if (data.isWriteFile()) {
                writeFile(data);
            }
        }
    }

    //发送数据
    private void writeDatas(RfmOutEnty rfmOutEnty) {
        byte[] data = rfmOutEnty.getData();
        long totalLength = data.length;
        long currlength = 0;
        int countVerificat = 0;
        ByteArrayInputStream inputStream = null;

        try {
            inputStream = new ByteArrayInputStream(data);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int len = 0;
            byte[] buffer = new byte[1024];// 经验做法：写入1 kb
            //写入数据
            rfmOutEnty.startTimer();
            while ((len = inputStream.read(buffer)) > -1) {
                // Cancelling only works while this entry is being sent; the id is cleared once
                // the cancel has been reported, so a later entry reusing the same id is sent.
                if (cancelId.get() == rfmOutEnty.getId()) {
                    break;
                }
//                异或校验
                outputStream.write(buffer, 0, len);
                byte[] temp = outputStream.toByteArray();
                // The checksum is folded chunk by chunk, so the final value equals the XOR of
                // every byte sent for this entry.
                countVerificat = countVerificat(countVerificat, temp);

                mOutputStream.write(temp);
                outputStream.flush();
                outputStream.reset();
                currlength += len;
                mOutputStream.flush();
                // Progress passes 0 as the speed for byte arrays; only file sends compute it.
                if (rfmOutEnty.getCallBack() != null)
                    rfmOutEnty.getCallBack().onProgess(totalLength, currlength, 0);
            }
            inputStream.close();
            rfmOutEnty.stopTimer();
            // Succeeds only if this entry was the one cancelled, and resets the id to -1 in the
            // same step, so SEND_CANCEL is reported instead of onWrited.
            if (cancelId.compareAndSet(rfmOutEnty.getId(), -1)){
                if (rfmOutEnty.getCallBack() != null)
                    rfmOutEnty.getCallBack().onFail(BluetoothStatus.SEND_CANCEL.getStatus(), new Throwable("send cancel"));
                return;
            }

            if (rfmOutEnty.getCallBack() != null)
                rfmOutEnty.getCallBack().onWrited(rfmOutEnty, countVerificat);
        } catch (IOException e) {
            e.printStackTrace();
            try {
                inputStream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            rfmOutEnty.stopTimer();
            if (rfmOutEnty.getCallBack() != null)
                rfmOutEnty.getCallBack().onFail(BluetoothStatus.SEND_FAIL.getStatus(), e);
        }
    }

    //发送文件
    private void writeFile(RfmOutEnty rfmOutEnty) {
        String file = rfmOutEnty.getFile();
        long currlength = 0;
        int countVerificat = 0;
        FileInputStream inputStream = null;
        File filetmp = new File(file);
        // A missing file fails at once with SEND_FAIL; no timer is touched and no bytes are
        // written.
        if (!filetmp.exists()) {
            if (rfmOutEnty.getCallBack() != null)
                rfmOutEnty.getCallBack().onFail(BluetoothStatus.SEND_FAIL.getStatus(), new Throwable("send fail"));
            return;
        }

        try {
            //写入数据
            Log.e("spp文件", filetmp.toString());
            long time = System.currentTimeMillis();
            long lastData = 0;
            long speek = 0;
            long totalLength = filetmp.length();
            inputStream = new FileInputStream(filetmp);
            int len = 0;
            byte[] buffer = new byte[1024];// 经验做法：写入1 kb
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            while ((len = inputStream.read(buffer)) > -1 ) {
                if (cancelFileId.get() == rfmOutEnty.getId()) {
                    break;
                }
//                异或校验
                outputStream.write(buffer, 0, len);
                byte[] temp = outputStream.toByteArray();
                countVerificat = countVerificat(countVerificat, temp);

                mOutputStream.write(temp);
                outputStream.flush();
                outputStream.reset();
                mOutputStream.flush();
                currlength += len;

                long currTIme = System.currentTimeMillis() - time;
                // Speed is resampled at most every 10 ms as bytes per second since the last
                // sample; for example, 2048 bytes in 20 ms gives 2048 / 20 * 1000 = 102400.
                // Between samples the previous value is reported, and 0 is reported before the
                // first sample.
                if (currTIme >= 10) {
                    speek = (long) (((float) (currlength - lastData) / currTIme) * 1000);
                    lastData = currlength;
                    time = System.currentTimeMillis();
                }
                if (rfmOutEnty.getCallBack() != null)
                    rfmOutEnty.getCallBack().onProgess(totalLength, currlength, speek);
            }
            inputStream.close();
            rfmOutEnty.stopTimer();
            if (cancelFileId.compareAndSet(rfmOutEnty.getId(), -1)){
                if (rfmOutEnty.getCallBack() != null)
                    rfmOutEnty.getCallBack().onFail(BluetoothStatus.SEND_CANCEL.getStatus(), new Throwable("send cancel"));
                return;
            }
            Log.e("发送完毕",totalLength+"===="+filetmp.length());
            if (rfmOutEnty.getCallBack() != null)
                rfmOutEnty.getCallBack().onWrited(rfmOutEnty, countVerificat);
        } catch (FileNotFoundException e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            rfmOutEnty.stopTimer();
            if (rfmOutEnty.getCallBack() != null)
                rfmOutEnty.getCallBack().onFail(BluetoothStatus.SEND_FAIL.getStatus(), e);
        } catch (IOException e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            try {
                inputStream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            rfmOutEnty.stopTimer();
            if (rfmOutEnty.getCallBack() != null)
                rfmOutEnty.getCallBack().onFail(BluetoothStatus.SEND_FAIL.getStatus(), e);
        }
    }

    //发送字节数组，不处理异常
    private int writeData(OutputStream outputStream, byte[] data, int countVerificat) throws IOException {
        int newverifycat = countVerificat(countVerificat, data);
        outputStream.write(data);
        return newverifycat;
    }

    //获取异或校验码
    private int countVerificat(int countVerificat, byte[] datas) {
        int temp = countVerificat;
//                异或校验
        for (int i = 0; i < datas.length; i++) {
            // Masking with 0xFF keeps the result in 0..255: starting from 0, byte -1 contributes
            // 255, and a following 0x0F gives 255 ^ 15 = 240.
            temp ^= ((int) datas[i]) & 0xFF;
        }
        return temp;
    }

    /**
     * WriterQueue derives the id from the content, so identical arrays get the same id.
     */
    public long writeData(byte[] data, OnRfmWriterCallBack rfmOutWriterCallBack) {
        return writerQueue.offer(data,rfmOutWriterCallBack);
    }

    public long writeData(byte[] data, long id, OnRfmWriterCallBack rfmOutWriterCallBack) {
        return writerQueue.offer(data,id,rfmOutWriterCallBack);
    }

    public long writeFile(String file, OnRfmWriterCallBack rfmOutWriterCallBack) {
        return writerQueue.offer(file,rfmOutWriterCallBack);
    }

    public long writeFile(String file,long id,  OnRfmWriterCallBack rfmOutWriterCallBack) {
        return writerQueue.offer(file,id,rfmOutWriterCallBack);
    }

    /**
     * Removes the queued entry with this id and flags the id for both senders, so an entry already
     * being sent stops at its next chunk and reports SEND_CANCEL.
     */
    public void cancel(long id) {
        cancelId.set(id);
        cancelFileId.set(id);
        writerQueue.remove(id);
    }

    /**
     * Also resets both cancel ids and drops pending entries without calling their callbacks.
     */
    public void close() {
        try {
            if (null != mOutputStream) {
                mOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        isRuning.set(false);

        cancelId.set(-1);
        cancelFileId.set(-1);
        writerQueue.clearQueue();
    }
}
