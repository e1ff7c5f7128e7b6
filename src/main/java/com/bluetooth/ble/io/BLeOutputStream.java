/*
 * Splits each write into chunks no larger than the connection's MTU value and sends them one at a
 * time. The writing thread blocks until onCharacteristicWrite reports a successful write whose
 * bytes equal the pending chunk. The buffer field holds that pending chunk, and the lock and its
 * condition hand it between the writing thread and the callback thread; a null buffer means
 * nothing is outstanding. close only raises a flag, which the next write call turns into a
 * disconnect exception.
 */
package com.bluetooth.ble.io;

import android.bluetooth.BluetoothGatt;

import com.bluetooth.ble.IBLEConnection;
import com.bluetooth.ble.write.WriteCallback;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class BLeOutputStream implements LeOutputStream  {


    private  final ReentrantLock lock = new ReentrantLock();

    private  final Condition out = lock.newCondition();

    /**
     * Pending chunk awaiting acknowledgement; set by write, and cleared by a matching callback or
     * by any failure path.
     */
    private  volatile byte[] buffer;

    private volatile boolean closed=false;

    /**
     * Milliseconds (5000) that write waits for each chunk's acknowledgement.
     */
    private long writeTimeOut=5*1000;

    private IBLEConnection connection;


    public BLeOutputStream(IBLEConnection connection) {
        this.connection = connection;
    }

    /**
     * 收到设备响应
     * @param characteristicUuid
     * @param value
     * @param status
     */
    public void onCharacteristicWrite(UUID characteristicUuid,byte[] value,int status){
        lock.lock();
        // A failed status or a value that differs from the pending chunk leaves the writer waiting
        // until its timeout.
        boolean isSuccess= status == BluetoothGatt.GATT_SUCCESS;
        try {
            if (isSuccess) {
                if (Arrays.equals(value,buffer)) {
                    buffer=null;
                    out.signalAll();
                }
            }
        }finally {
            lock.unlock();
        }
    }

    /**
     * Example: len 509 with an MTU value of 200 sends chunks of 200, 200 and 109 bytes, each
     * waiting for its own acknowledgement. await releases the lock, so the callback thread can
     * acquire it while the writer waits.
     */
    @Override
    public synchronized void write( UUID characteristicUuid, int writeType,byte[] b,int off ,int len)throws IOException {
        lock.lock();
        try{
            // The closed flag is cleared here, so after one rejected write the next call proceeds
            // if the link is up.
            if(closed||!connection.isConnected()){
                closed=false;
                buffer=null;
                if(connection.isConnected())
                    connection.disconnect();
                out.signalAll();
                throw new LeTimeoutException("stream closed",WriteCallback.WRTIE_DISCONNECT);
            }
            while (len!=0){
                int curr=connection.getMtu();
                if(curr>len)curr=len;
                byte[] temp= Arrays.copyOfRange(b,off,off+curr);
                if(buffer!= null){
                    out.await();
                }
                buffer=temp;
                boolean success=connection.writeCharacteristic(characteristicUuid,temp,writeType);
                if(!success){
                    buffer=null;
                    out.signalAll();
                    throw new  LeTimeoutException("write fail",WriteCallback.WRTIE_FAIL);
                }
                len-=curr;
                off+=curr;
                if(buffer!= null){
                    // Returns false after 5000 ms with no matching acknowledgement; the chunk is
                    // then dropped and the call fails with the timeout code.
                    boolean has=out.await(writeTimeOut, TimeUnit.MILLISECONDS);
                    if(!has) {
                        buffer=null;
                        out.signalAll();
                        throw new LeTimeoutException("time out",WriteCallback.WRTIE_TIME_OUT);
                    }
                }

            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            out.signalAll();
            throw new  LeTimeoutException(e.getMessage(),WriteCallback.WRTIE_FAIL);
        } finally {
            lock.unlock();
        }

    }

    public void reset(){
        closed=false;
    }

    @Override
    public void close() {
        closed=true;
    }
}
