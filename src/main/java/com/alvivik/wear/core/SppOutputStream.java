/*
 * Sends a file to a remote device over a Bluetooth RFCOMM socket, in an exchange driven entirely
 * by callbacks. sendSppFile stores the lead packet and the file path, then opens a fresh
 * RfcommClient, and onConnected writes the lead packet. A reply carrying that packet's id starts
 * the file write. A CMD_SPP_REC reply makes it send the check code that onWrited saved, and a
 * CMD_SPP_VERCODE reply with state code 1 ends in success and cancel. Each waiting stage arms a
 * 10-second main-thread timeout that the next reply clears, and every outcome reaches the caller
 * through the OnSppSendListener.
 */
package com.alvivik.wear.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bluetooth.ble.utils.DataUtil;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.model.WearPacket;
import com.alvivik.wear.spp.OnSppSendListener;
import com.alvivik.wear.spp.RfcommClient;
import com.alvivik.wear.spp.api.BluetoothStatus;
import com.alvivik.wear.spp.connecttion.OnConnectListener;
import com.alvivik.wear.spp.io.OnRfmReceiveCallBack;
import com.alvivik.wear.spp.io.OnRfmWriterCallBack;
import com.alvivik.wear.spp.model.RfmOutEnty;

import java.util.Arrays;
import java.util.UUID;

public class SppOutputStream implements OnConnectListener, OnRfmReceiveCallBack, OnRfmWriterCallBack {
    /**
     * Service UUID passed to RfcommClient.connect when the socket is opened.
     */
    public final static UUID MAIN_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
    /**
     * Complete lead packet bytes; onReveive parses them again to learn which id the device must
     * echo before the file goes out.
     */
    private byte[] datas;
    /**
     * Timestamp tag for the write in flight, renewed before each sendData or sendFile; cancel
     * passes it to cancelSend.
     */
    private long id;
    private OnSppSendListener senderListener;
    private RfcommClient rfcommClient;
    /**
     * Check code reported by onWrited after the file write; -1 means none was reported, which
     * fails the CMD_SPP_REC step.
     */
    private int verCode=-1;
    private String filePath;
    /**
     * Bound to the main looper, so the timeout Runnable and its listener call run on the main
     * thread; only timeout posts go through it, which is why removeCallbacksAndMessages(null) is
     * used to disarm them.
     */
    private Handler handler=new Handler(Looper.getMainLooper());

    public void sendSppFile(byte[] data, String filepath, String address, OnSppSendListener sppListener) {
        this.senderListener = sppListener;
        this.datas=data;
        this.filePath=filepath;
        // A null or empty address is reported as SEND_FAIL and no connection is attempted.
        if(TextUtils.isEmpty(address)){
            if(sppListener!=null){
                sppListener.onSppFailed(BluetoothStatus.SEND_FAIL.getStatus(),"address is null");
            }
            return;
        }
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice sppDeivice = defaultAdapter.getRemoteDevice(address.toUpperCase());
        if(sppDeivice==null){
            if (sppListener!=null){
                sppListener.onSppFailed(BluetoothStatus.SEND_FAIL.getStatus(),"device is null");
            }
            return;
        }
        // Clears a timeout left from an earlier send so it cannot fire during this one, and
        // releases the old client before a new one replaces it.
        handler.removeCallbacksAndMessages(null);
        if(rfcommClient!=null) {
            rfcommClient.release();
            rfcommClient=null;
        }
        rfcommClient = new RfcommClient();
        rfcommClient.setOnRfmReceiveCallBack(this);
        rfcommClient.setConnectListener(this);
        // CONNECTING is reported before connect; CONNECTED or a connect failure follow through
        // onConnected and onConnectFail.
        if (sppListener!=null)
            sppListener.onConnect(BluetoothStatus.CONNECTING.getStatus());
        rfcommClient.connect(address, MAIN_UUID, true);
    }
    public void sendData(){

    }

    @Override
    public void onConnecting( BluetoothSocket bluetoothSocket) {

    }

    @Override
    public void onConnected( BluetoothSocket bluetoothSocket) {
        if (senderListener!=null)
            senderListener.onConnect(BluetoothStatus.CONNECTED.getStatus());
        // A fresh id tags the lead-packet write; the timeout armed here is cleared by the matching
        // reply in onReveive.
        id=System.currentTimeMillis();
        openTimeOut();
        // The lead packet has its own writer callback, so its completion leaves verCode untouched;
        // only the file write reports to this object's onWrited.
        rfcommClient.sendData(datas, id, new OnRfmWriterCallBack() {
            @Override
            public void onWrited(RfmOutEnty rfmOutEnty, int vercode) {
            }

            @Override
            public void onTimeOut(RfmOutEnty rfmOutEnty) {
                if(senderListener!=null)
                    senderListener.onSppFailed(BluetoothStatus.SEND_TIMEOUT.getStatus(),"spp send file time out");
            }

            @Override
            public void onProgess(long total, long length, long speed) {

            }

            @Override
            public void onFail(int error, Throwable throwable) {
                if(senderListener!=null)
                    senderListener.onSppFailed(BluetoothStatus.SEND_FAIL.getStatus(),"spp send data faile");
            }
        });


    }

    @Override
    public void onConnectFail(int error, Throwable throwable) {
        if (senderListener!=null)
            senderListener.onConnectFail(BluetoothStatus.DISCONNECTED.getStatus(),"connect fail");

    }

    @Override
    public void onReveive(byte[] bytes) {
        Log.e("spp接收数据: ",DataUtil.byteToHex(bytes));
        // Both the reply and the stored lead packet are parsed so their ids can be compared; the
        // three checks below are separate ifs, each tested against the same reply.
        WearPacket receivePacket=WearPacket.fromat(bytes);
        WearPacket datePacket=WearPacket.fromat(datas);

        // Passing this as the writer callback routes the file's progress, completion and failure
        // to onProgess, onWrited and onFail below.
        if( Arrays.equals(datePacket.getId(),receivePacket.getId())){ //开始发送文件
            handler.removeCallbacksAndMessages(null);
            id=System.currentTimeMillis();
            rfcommClient.sendFile(filePath,id,this);
        }
        //收到文件通知,开始发送校验码
        if (Arrays.equals(CMD.CMD_SPP_REC.getBytes(), receivePacket.getId())) {
            handler.removeCallbacksAndMessages(null);
            // Without a check code from onWrited the file write counts as failed and no further
            // step runs.
            if(verCode==-1){
                if(senderListener!=null)
                    senderListener.onSppFailed(BluetoothStatus.SEND_FAIL.getStatus(),"spp send file fail");
                return;
            }
            openTimeOut();
            // The check code goes through DataUtil.intToByteLittle with a length of 1 and is
            // wrapped as a CMD_SPP_VERCODE packet; vercodeCall reports that write's failures.
            WearPacket packet=WearPacket.creatSingelPacket(CMD.CMD_SPP_VERCODE, DataUtil.intToByteLittle(verCode, 1));
            id=System.currentTimeMillis();
            rfcommClient.sendData(packet.getTotal(), id,vercodeCall);
            Log.e("spp send code: ","verCode=="+verCode);
        }
        //收到校验结果
        if (Arrays.equals(CMD.CMD_SPP_VERCODE.getBytes(), receivePacket.getId())) {
            handler.removeCallbacksAndMessages(null);
            byte[] stateCode = receivePacket.getTotal();
            Log.e("onReveive: ","spp发送完成"+receivePacket.getStateCode()+"=="+DataUtil.byteToHex(stateCode));
            // Only state code 1 counts as success; the reply's full bytes go to onSppSuccess, and
            // cancel then closes the link.
            if(receivePacket.getStateCode()!=1){
                if(senderListener!=null)
                    senderListener.onSppFailed(BluetoothStatus.SEND_FAIL.getStatus(),"spp send file fail");
                return;
            }
            if(senderListener!=null)
                senderListener.onSppSuccess(stateCode);
            cancel();

        }


    }

    @Override
    public void onReveiveFail(int error, Throwable throwable) {

    }

    @Override
    public void onWrited(RfmOutEnty rfmOutEnty, int verCode) {
        // Saved for the CMD_SPP_REC step; the new timeout waits for the device to acknowledge the
        // file.
        this.verCode=verCode;
        Log.e("onWrited: ","文件发送完毕");

        openTimeOut();
    }

    @Override
    public void onTimeOut(RfmOutEnty rfmOutEnty) {
        if(senderListener!=null)
            senderListener.onSppFailed(BluetoothStatus.SEND_TIMEOUT.getStatus(),"spp send file time out");

    }

    @Override
    public void onProgess(long start, long run, long total) {
        if(senderListener!=null)
            senderListener.onSppProgress(start,run,total);
    }

    @Override
    public void onFail(int error, Throwable throwable) {
        if(senderListener!=null)
            senderListener.onSppFailed(error,throwable.getMessage());
    }
   private void openTimeOut(){
        // Fires after 10 * 1000 ms = 10 s; each stage that expects a reply arms it, and the reply
        // handlers clear it.
        handler.postDelayed(timeOut,10*1000);
   }
   private Runnable timeOut=new Runnable() {
       @Override
       public void run() {
           if(senderListener!=null)
               senderListener.onSppFailed(BluetoothStatus.SEND_TIMEOUT.getStatus(),"send data time out");
       }
   };

    private final OnRfmWriterCallBack vercodeCall=new OnRfmWriterCallBack() {
        @Override
        public void onWrited(RfmOutEnty rfmOutEnty, int vercode) {

        }

        @Override
        public void onTimeOut(RfmOutEnty rfmOutEnty) {
            if(senderListener!=null)
                senderListener.onSppFailed(BluetoothStatus.SEND_TIMEOUT.getStatus(),"spp send vercode time out");
        }

        @Override
        public void onProgess(long total, long length, long speed) {

        }

        @Override
        public void onFail(int error, Throwable throwable) {
            if(senderListener!=null)
                senderListener.onSppFailed(error,"vercode send fail");

        }
    };

    /**
     * Disarms pending timeouts, cancels the write tagged with the current id and releases the
     * client; a later sendSppFile builds a new one.
     */
    public void cancel() {
        handler.removeCallbacksAndMessages(null);
        if(rfcommClient!=null){
            rfcommClient.cancelSend(id);
            rfcommClient.release();
            rfcommClient=null;
        }
    }
}
