/*
 * Sends dial commands to the watch: check whether a dial is installed, delete a dial, list all
 * dials, send dial parameters and send a dial file. Each method records its command in order, sets
 * execute, sends one message through WearKitAPI and keeps the returned LeCall. The callbacks turn
 * the WearPacket into an LeResponse that carries the packet data and state code. Only one request
 * is tracked, so a new call overwrites order and leCall, and cancel stops only the latest request.
 */
package com.velrobex.watch.smart.server.request;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.model.LeResponse;
import com.alvivik.wear.WearKitAPI;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.callback.OnLeRequestCallBack;
import com.alvivik.wear.core.LeCall;
import com.alvivik.wear.model.MessageBody;
import com.alvivik.wear.model.WearPacket;

/**
 *     表盘的下载和传输相关接口
 */
public class WatchDialCall implements ICall {

    /**
     * Command of the latest request; getOrder returns it.
     */
    protected byte[] order;
    /**
     * volatile because the callbacks clear it while other threads may read it through isExecuted.
     */
    protected volatile boolean execute;
    /**
     * Handle of the latest message, used only by cancel; each new request replaces it.
     */
    protected LeCall leCall;

    /**
     * 查询表盘是否安装
     */
    public ICall checkDialInstall(int dialId, final OnLeSendCallBack sendCallback){

       order= CMD.DIAL_IS_INSTALL.getBytes();
        execute=true;
        // The dial id becomes a 2-byte payload through intToByteLittle; delectDial encodes it the
        // same way.
        byte[] datas = DataUtil.intToByteLittle(dialId, 2);
        // Each command has its own builder: build2AE4 for the install check, build2AE3 for delete
        // and list, build2AE0 for parameters. Keep this pairing when changing a command.
        MessageBody messageBody=MessageBody.build2AE4(CMD.DIAL_IS_INSTALL.getBytes(),datas);
        leCall=WearKitAPI.wz().sendMessage(messageBody,new OnLeRequestCallBack<WearPacket>() {

            @Override
            public void onLeResponse(WearPacket watchPacket) {
                // Cleared before the caller is notified, so isExecuted already reads false inside
                // the caller's callback.
                execute=false;
                LeResponse leRes=new LeResponse();
                leRes.setBody(watchPacket.getDatas());
                leRes.setCode(watchPacket.getStateCode());
                // Unlike SendFileCall, no message is set on the response; only the body and code
                // are filled.
                if(sendCallback!=null)sendCallback.onLeResponse(leRes);
            }

            @Override
            public void onRequestState(int state) {
                if(sendCallback!=null)sendCallback.onChanged(state);
            }

            @Override
            public void onLeFailure(int code, String message) {
                execute=false;
                if(sendCallback!=null)sendCallback.onLeFailure(code,message);
            }

            @Override
            public void onLeProgress(long total, long len, long speek) {
                if(sendCallback!=null)sendCallback.onLeProgress(total,len,speek);
            }
        });
        return this;
    }


    /**
     * 删除表盘
     */
    public ICall delectDial(int dialId, final OnLeSendCallBack sendCallback) {
        order=CMD.DIAL_DELECT.getBytes();
        execute=true;
        // The same 2-byte dial id payload as the install check, sent with the delete command.
        byte[] datas = DataUtil.intToByteLittle(dialId, 2);
        MessageBody messageBody=MessageBody.build2AE3(CMD.DIAL_DELECT.getBytes(),datas);
        leCall=WearKitAPI.wz().sendMessage(messageBody,new OnLeRequestCallBack<WearPacket>() {

            @Override
            public void onLeResponse(WearPacket watchPacket) {
                execute=false;
                LeResponse leRes=new LeResponse();
                leRes.setBody(watchPacket.getDatas());
                leRes.setCode(watchPacket.getStateCode());
                if(sendCallback!=null)sendCallback.onLeResponse(leRes);
            }

            @Override
            public void onRequestState(int state) {
                if(sendCallback!=null)sendCallback.onChanged(state);
            }

            @Override
            public void onLeFailure(int code, String message) {
                execute=false;
                if(sendCallback!=null)sendCallback.onLeFailure(code,message);
            }

            @Override
            public void onLeProgress(long total, long len, long speek) {
                if(sendCallback!=null)sendCallback.onLeProgress(total,len,speek);
            }
        });
        return this;
    }


    /**
     * 获取手表所有表盘数据
     */
    public ICall getAllDialLists(final OnLeSendCallBack callback){
        order= CMD.GET_ALL_DIAL.getBytes();
        execute=true;
        // The list request carries only the command, with no payload.
        MessageBody messageBody=MessageBody.build2AE3(CMD.GET_ALL_DIAL.getBytes(),null);
        leCall=WearKitAPI.wz().sendMessage(messageBody, new OnLeRequestCallBack<WearPacket>() {

            @Override
            public void onLeResponse(WearPacket watchPacket) {
                execute=false;
                LeResponse leRes=new LeResponse();
                leRes.setBody(watchPacket.getDatas());
                leRes.setCode(watchPacket.getStateCode());
                if(callback!=null)callback.onLeResponse(leRes);
            }

            @Override
            public void onRequestState(int state) {
                if(callback!=null)callback.onChanged(state);
            }

            @Override
            public void onLeFailure(int code, String message) {
                execute=false;
                if(callback!=null)callback.onLeFailure(code,message);
            }

            @Override
            public void onLeProgress(long total, long len, long speek) {
                if(callback!=null)callback.onLeProgress(total,len,speek);
            }
        });
        return this;
    }


    /**
     * 发送表盘参数
     */
    public ICall sendDialSumParams(byte[] sumdata, final OnLeSendCallBack callback) {
        order=CMD.DIAL.getBytes();
        execute=true;
        // The parameter bytes are sent exactly as the caller built them; nothing here checks or
        // changes them.
        MessageBody messageBody=MessageBody.build2AE0(CMD.DIAL.getBytes(),sumdata);
        leCall=WearKitAPI.wz().sendMessage(messageBody,new OnLeRequestCallBack<WearPacket>() {

            @Override
            public void onLeResponse(WearPacket watchPacket) {
                execute=false;
                LeResponse leRes=new LeResponse();
                leRes.setBody(watchPacket.getDatas());
                leRes.setCode(watchPacket.getStateCode());
                if(callback!=null)callback.onLeResponse(leRes);
            }

            @Override
            public void onRequestState(int state) {
                if(callback!=null)callback.onChanged(state);
            }

            @Override
            public void onLeFailure(int code, String message) {
                execute=false;
                if(callback!=null)callback.onLeFailure(code,message);
            }

            @Override
            public void onLeProgress(long total, long len, long speek) {
                if(callback!=null)callback.onLeProgress(total,len,speek);
            }
        });
        return this;
    }

    /**
     * 向手表发送表盘文件
     */
    public ICall sendDialFile(byte[] filedata, String locarImgPath, final OnLeSendCallBack callback) {
        order= CMD.DIAL_SING_FILE.getBytes();
        execute=true;
        // The file body is built the same way as in SendFileCall.sendFileMessage, but with the
        // dial file command.
        MessageBody messageBody=MessageBody.buildFileBody(35,MessageBody.CHANNEL_2AE0,
                CMD.DIAL_SING_FILE.getBytes(),locarImgPath,filedata);
        // A named inner callback replaces the anonymous ones used above; it behaves the same and
        // clears this object's execute.
        leCall=WearKitAPI.wz().sendFileMessage(messageBody,new OnDailFileCallBack(callback));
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
        // Marked finished before the library call is cancelled, and reads false even when no
        // request was started.
        execute=false;
        if(leCall!=null){
            leCall.cancel();
            leCall=null;
        }
    }


    /**
     * Non-static, so its callbacks write the outer object's execute field.
     */
    private class OnDailFileCallBack implements OnLeRequestCallBack<WearPacket>{
        private OnLeSendCallBack callBack;

        public OnDailFileCallBack(OnLeSendCallBack callBack) {
            this.callBack=callBack;
        }

        @Override
        public void onLeResponse(WearPacket wearPacket) {
            // Ends the tracked request before the caller is notified, as the anonymous callbacks
            // do.
            execute=false;
            LeResponse leRes=new LeResponse();
            leRes.setBody(wearPacket.getDatas());
            leRes.setCode(wearPacket.getStateCode());
            if(callBack!=null)callBack.onLeResponse(leRes);
        }

        @Override
        public void onRequestState(int state) {
            if(callBack!=null)callBack.onChanged(state);
        }

        @Override
        public void onLeProgress(long total, long len, long speek) {
            if(callBack!=null)callBack.onLeProgress(total,len,speek);
        }

        @Override
        public void onLeFailure(int code, String message) {
            execute=false;
            if(callBack!=null)callBack.onLeFailure(code,message);
        }
    }

}
