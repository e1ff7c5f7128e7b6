/*
 * Sends an in-memory byte array from a WriteEnty through a LeOutputStream in chunks of up to 509
 * bytes, reporting progress and a speed figure after each chunk. Failures from the stream become
 * onWriteFailed with the stream's code, and onCompleted follows on every exit path.
 */
package com.bluetooth.ble.write;

import android.util.Log;

import com.bluetooth.ble.io.LeOutputStream;
import com.bluetooth.ble.io.LeTimeoutException;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class WriteDataTask implements IWriteAsynTask{

    private LeOutputStream outputStream;
    private WriteEnty enty;
    private ByteArrayInputStream inputStream;
    private WriteCallback writeCallback;
    /**
     * Set from another thread by cancel and checked before each chunk is sent.
     */
    private volatile boolean isCancel;

    public WriteDataTask(LeOutputStream outputStream, WriteEnty enty, WriteCallback writeCallback) {
        this.outputStream = outputStream;
        this.enty = enty;
        this.writeCallback = writeCallback;

    }

    @Override
    public long getId() {
        if(enty!=null)
            return enty.getId();
        return -1;
    }

    @Override
    public void run() {
        WriteCallback writeCallback=this.writeCallback;
        byte[] dates=enty.getData();
        inputStream=new ByteArrayInputStream(dates);
        // Chunk size handed to write, which may split it further by the connection's MTU value.
        byte[] buffer=new byte[509];
        int len;
        long currentLenght=0;
        long sizeLenght=0;
        long timeCount=System.currentTimeMillis();
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                // A cancel that arrives after the last chunk is sent produces neither success nor
                // a cancel failure, only onCompleted.
                if(isCancel) {
                    Log.e("run: ","cancel send");
                    if(writeCallback!=null)
                    writeCallback.onWriteFailed(WriteCallback.WRTIE_CANCEL,new Throwable("write cancel"));
                    return;
                }

                outputStream.write(enty.getCharactuuid(),enty.getWriteType(),buffer,0,len);
                currentLenght+=len;
                // Speed is bytes since the last sample divided by seconds elapsed; for example,
                // 509 bytes over 250 ms gives 2036 bytes/s. If no millisecond has passed, the raw
                // byte count is reported and the sample window keeps growing.
                long timeCount1=   System.currentTimeMillis()-timeCount;
                long lenghtCount1=currentLenght-sizeLenght;
                float speek= lenghtCount1;
                if (timeCount1>0) {
                    speek = lenghtCount1 / (timeCount1 / (float)1000);
                    sizeLenght=currentLenght;
                    timeCount=System.currentTimeMillis();
                }
                if(writeCallback!=null)
                    writeCallback.onProgress(dates.length,currentLenght,(long)speek);

            }
            if(!isCancel){
                if(writeCallback!=null)
                    writeCallback.onWriteSuccess(enty);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if(writeCallback!=null){
                // A LeTimeoutException carries its own code (timeout, disconnect or fail); any
                // other IOException maps to WRTIE_FAIL.
                if(e instanceof LeTimeoutException)
                  writeCallback.onWriteFailed(((LeTimeoutException) e).getCode(),e);
                else
                  writeCallback.onWriteFailed(WriteCallback.WRTIE_FAIL,e);
            }
        }finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // Runs after success, failure and the cancel return alike.
            if(writeCallback!=null)
                writeCallback.onCompleted(enty);
        }

    }



    @Override
    public void cancel() {
        isCancel=true;
    }
}
