/*
 * Starts a file transfer to the watch, either on the default channel or over SPP to a given
 * address, and turns the wear library's packet callbacks into LeResponse callbacks for the caller.
 * order, execute and leCall describe the single transfer in flight. Each send overwrites them;
 * execute turns true at the start and false on response, failure or cancel; and cancel aborts
 * through the stored leCall.
 */
package com.velrobex.watch.smart.server.request;

import android.util.Log;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.model.LeResponse;
import com.alvivik.wear.WearKitAPI;
import com.alvivik.wear.callback.OnLeRequestCallBack;
import com.alvivik.wear.core.LeCall;
import com.alvivik.wear.model.MessageBody;
import com.alvivik.wear.model.WearPacket;

/**
 *     发送文件
 */
public class SendFileCall implements ICall {
    /**
     * Command header of the latest send, returned by getOrder.
     */
    protected byte[] order;
    /**
     * volatile, so a value cleared inside library callbacks is seen by callers of isExecuted on
     * other threads.
     */
    protected volatile boolean execute;
    protected LeCall leCall;

    /**
     * 发送文件
     * @param filedata 传输文件的命令头
     * @param filePath 传输文件的路径
     * @param callBack 回调
     */
    public ICall sendFileMessage(byte[] order,byte[] filedata, String filePath, final OnLeSendCallBack callBack){
        this.order=order;
        execute=true;
        // Uses the same body builder as the SPP variant, but with the 2AE0 channel where that
        // variant passes the device address.
        MessageBody messageBody= MessageBody.buildFileBody(35, MessageBody.CHANNEL_2AE0,order, filePath,filedata);
        leCall= WearKitAPI.wz().sendFileMessage(messageBody, new OnLeRequestCallBack<WearPacket>() {

            @Override
            public void onRequestState(int state) {
                if(callBack!=null)callBack.onChanged(state);
            }

            @Override
            public void onLeResponse(WearPacket wearPacket) {
                execute=false;
                // The body is the packet's raw data and the code is its state code; the message is
                // always "OK".
                LeResponse response=new LeResponse();
                response.setBody(wearPacket.getDatas());
                response.setCode(wearPacket.getStateCode());
                response.setMessage("OK");
                if(callBack!=null)callBack.onLeResponse(response);
            }

            @Override
            public void onLeProgress(long total, long len, long speek) {
                if(callBack!=null)callBack.onLeProgress(total,len,speek);
            }

            @Override
            public void onLeFailure(int i, String s) {
                execute=false;
                if(callBack!=null)callBack.onLeFailure(i,s);
            }
        });
        return this;
    }

    /**
     * 通过SPP发送文件
     * @param address 设备地址
     * @param filedata 传输文件的命令头
     * @param filePath 传输文件的路径
     * @param callBack 回调
     */
    public ICall sendSppFileMessage(String address,byte[] order,byte[] filedata, String filePath, final OnLeSendCallBack callBack){
        this.order=order;
        // The target device address takes the place of the channel constant used by
        // sendFileMessage.
        MessageBody messageBody= MessageBody.buildFileBody(36, address,order, filePath,filedata);
        execute=true;
        leCall= WearKitAPI.wz().sendSppFileMessage(messageBody, new OnLeRequestCallBack<WearPacket>() {

            @Override
            public void onRequestState(int state) {
                if(callBack!=null)callBack.onChanged(state);
            }

            @Override
            public void onLeResponse(WearPacket wearPacket) {
                // Logs the whole returned packet as hex before it is reported.
                Log.e("spp发送成功: ", DataUtil.byteToHex(wearPacket.getTotal()));
                execute=false;
                LeResponse response=new LeResponse();
                response.setBody(wearPacket.getDatas());
                response.setCode(wearPacket.getStateCode());
                response.setMessage("OK");
                if(callBack!=null)callBack.onLeResponse(response);
            }

            @Override
            public void onLeProgress(long total, long len, long speek) {
                if(callBack!=null)callBack.onLeProgress(total,len,speek);
            }

            @Override
            public void onLeFailure(int i, String s) {
                execute=false;
                if(callBack!=null)callBack.onLeFailure(i,s);
            }
        });
        return this;
    }

    @Override
    public byte[] getOrder() {
        return order;
    }

    @Override
    public boolean isExecuted() {
        return execute;
    }

    @Override
    public void cancel() {
        if(leCall!=null){
            leCall.cancel();
            leCall=null;
        }
        // Cleared even when no transfer was started, so isExecuted reads false after any cancel.
        execute=false;
    }
}
