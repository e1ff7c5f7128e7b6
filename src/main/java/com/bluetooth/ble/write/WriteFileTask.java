/*
 * Streams a file named by a WriteEnty to a LeOutputStream in chunks of up to 509 bytes, keeping a
 * running XOR of the bytes and reporting progress and speed after each chunk. On success the XOR
 * is stored in the entry before onWriteSuccess is called. A missing file, a cancel or any
 * exception ends the run with onWriteFailed, and onCompleted follows on every exit.
 */
package com.bluetooth.ble.write;

import com.bluetooth.ble.io.LeOutputStream;
import com.bluetooth.ble.io.LeTimeoutException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class WriteFileTask implements IWriteAsynTask {

    private LeOutputStream outputStream;
    private WriteEnty enty;
    private WriteCallback writeCallback;
    private volatile boolean isCancel;
    /**
     * Holds one chunk at a time and is reset after each send, so toByteArray returns only the
     * current chunk.
     */
    private ByteArrayOutputStream bufferWrite;

    public WriteFileTask(LeOutputStream outputStream, WriteEnty enty, WriteCallback writeCallback) {
        this.outputStream = outputStream;
        this.enty = enty;
        this.writeCallback = writeCallback;
    }

    @Override
    public void run() {
        String  filePath= enty.getFilePath();
        WriteCallback writeCallback=this.writeCallback;
        FileInputStream inputStream=null;
        byte[] buffer=new byte[509];
        long sizeLenght=0;
        long timeCount=System.currentTimeMillis();
        int exor=0;
        int len;
        long currentLenght=0;
        bufferWrite=new ByteArrayOutputStream();
        // The label lets the missing-file and cancel branches leave the try block while the
        // finally block still closes the file and calls onCompleted.
        l:try{
            File file=new File(filePath);
            if(!file.exists()){
                if(writeCallback!=null)
                    writeCallback.onWriteFailed(WriteCallback.WRTIE_FILE_NOT_EXIST,new Throwable("file does not exist"));
                break l;
            }
            inputStream=new FileInputStream(file);
            while((len=inputStream.read(buffer))!=-1){

               // Cancel is checked after a chunk is read but before it is sent, so that chunk is
               // dropped.
               if(!isCancel){
                   bufferWrite.write(buffer,0,len);
                   byte[] temp=bufferWrite.toByteArray();
                   // The XOR is folded in before the send, so a chunk whose send throws is
                   // included in a value that is then never stored.
                   exor=countVerExor(exor,temp);
                   outputStream.write(enty.getCharactuuid(),enty.getWriteType(),buffer,0,len);
                   bufferWrite.reset();
                   currentLenght+=len;
                   long timeCount1=   System.currentTimeMillis()-timeCount;
                   long lenghtCount1=currentLenght-sizeLenght;
                   float speek= lenghtCount1;
                   if (timeCount1>0) {
                       speek = lenghtCount1 / (timeCount1 / (float)1000);
                       sizeLenght=currentLenght;
                       timeCount=System.currentTimeMillis();
                   }
                   if(writeCallback!=null)
                       writeCallback.onProgress(file.length(),currentLenght,(long)speek);

               }else {
                   if(writeCallback!=null)
                       writeCallback.onWriteFailed(WriteCallback.WRTIE_CANCEL,new Throwable("write cancel"));
                   break l;
               }

            }
            // A cancel seen after the last chunk reaches here with isCancel set, so neither
            // success nor the XOR value is recorded.
            if(!isCancel) {
                enty.setExor(exor);
                if (writeCallback != null)
                    writeCallback.onWriteSuccess(enty);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(writeCallback!=null)
                if(e instanceof LeTimeoutException)
                    writeCallback.onWriteFailed(((LeTimeoutException) e).getCode(),e);
                else
                writeCallback.onWriteFailed(WriteCallback.WRTIE_FAIL,e);
        }finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            if(writeCallback!=null)
                writeCallback.onCompleted(enty);
        }
    }

    @Override
    public long getId() {
        if(enty!=null)
            return enty.getId();
        return -1;
    }

    @Override
    public void cancel() {
        this.isCancel=true;
    }

    /**
     * XORs each byte, read as an unsigned value, into the running result, so the result stays in
     * 0..255 when it starts there. Example: starting at 0, the bytes 0x01 and 0x03 give 0x02.
     */
    private  int countVerExor(int exor, byte[] dates) {
        int temp=exor;
        for (int i=0;i < dates.length;i++) {
            int value = 0xff & dates[i];
            temp = (temp ^ value);
        }
        return temp;
    }

}
