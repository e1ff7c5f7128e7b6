/*
 * Base for device requests sent over the WearKitAPI connection. Each send method records the
 * command bytes in order, builds a MessageBody for one channel, hands it to the connection and
 * keeps the returned LeCall so cancel can stop it, then returns this as the ICall. Replies come
 * back through one of two inner adapters: OnLeRequestCallBackIml forwards raw packets, while
 * OnResultCallBack wraps them in a LeResponse for an OnLeSendCallBack. The instance registers
 * itself as a connection listener when built, a failed connection cancels the stored call, and
 * release unregisters it.
 */
package com.velrobex.watch.smart.server.request;

import android.util.Log;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.model.LeResponse;
import com.alvivik.wear.WearKitAPI;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.callback.OnLeRequestCallBack;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.core.LeCall;
import com.alvivik.wear.model.MessageBody;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.model.WearPacket;

public abstract class BasicCall implements ICall, OnWearConnectCallBack<WearDevice> {

    private final static String TAG = "BasicCall: ";
    /**
     * Reported by isExecuted; both reply adapters reset it to false once a response or failure
     * arrives.
     */
    protected volatile boolean execute;
    /**
     * Handle of the last message given to the connection; each send overwrites it, so cancel only
     * reaches the most recent one.
     */
    protected LeCall leCall;
    /**
     * Command bytes of the last request, returned by getOrder; sendDataMessage leaves it
     * unchanged.
     */
    protected byte[] order;

    public BasicCall() {

        // Registration lets onConnectFailed cancel the stored call; release undoes it.
        WearKitAPI.wz().addOnWearConnectCallBack(this);
    }

    /**
     * The four send2AE* methods differ only in the MessageBody builder they use; a null callBack
     * is accepted because the adapter checks it before forwarding.
     */
    protected ICall send2AE0Message(CMD cmd, byte[] data, OnLeRequestCallBack<WearPacket> callBack) {
        this.order = cmd.getBytes();
        leCall = WearKitAPI.wz().sendMessage(MessageBody.build2AE0(cmd.getBytes(), data), new OnLeRequestCallBackIml(callBack));
        return this;
    }

    public ICall send2AE1Message(CMD cmd, byte[] data, OnLeRequestCallBack<WearPacket> callBack) {
        this.order = cmd.getBytes();
        leCall = WearKitAPI.wz().sendMessage(MessageBody.build2AE1(cmd.getBytes(), data), new OnLeRequestCallBackIml(callBack));
        return this;
    }

    protected ICall send2AE3Message(CMD cmd, byte[] data, OnLeRequestCallBack<WearPacket> callBack) {
        this.order = cmd.getBytes();
        leCall = WearKitAPI.wz().sendMessage(MessageBody.build2AE3(cmd.getBytes(), data), new OnLeRequestCallBackIml(callBack));
        return this;
    }

    protected ICall send2AE4Message(CMD cmd, byte[] data, OnLeRequestCallBack<WearPacket> callBack) {
        this.order = cmd.getBytes();
        leCall = WearKitAPI.wz().sendMessage(MessageBody.build2AE4(cmd.getBytes(), data), new OnLeRequestCallBackIml(callBack));
        return this;
    }

    /**
     * The number picks the builder: 20 uses 2AE0, 24 uses 2AE4, and any other value, e.g. 0, uses
     * 2AE3. The reply is wrapped in OnResultCallBack, so the caller gets a LeResponse rather than
     * a raw packet.
     */
    public ICall sendDataMessage(int channle, byte[] cmd, byte[] data, OnLeSendCallBack callBack) {
        if (channle == 20) {
            leCall = WearKitAPI.wz().sendMessage(MessageBody.build2AE0(cmd, data), new OnResultCallBack(callBack));
        } else if (channle == 24) {
            leCall = WearKitAPI.wz().sendMessage(MessageBody.build2AE4(cmd, data), new OnResultCallBack(callBack));
        } else {
            leCall = WearKitAPI.wz().sendMessage(MessageBody.build2AE3(cmd, data), new OnResultCallBack(callBack));
        }
        return this;
    }

    /**
     * Delegates to the protected byte-array overload, which wraps again in OnLeRequestCallBackIml,
     * so replies pass through both adapters before reaching callBack.
     */
    public ICall sendFileMessage(byte[] cmd, byte[] data
            , String filePath, OnLeSendCallBack callBack) {
        return sendFileMessage(cmd, data, filePath, new OnResultCallBack(callBack));
    }

    /**
     * Sends the file over SPP to the given address rather than through a BLE channel; the body is
     * built with type 36 where the BLE file path uses 35.
     */
    public ICall sendSppFileMessage(String address, byte[] cmd, byte[] data
            , String filePath, OnLeSendCallBack callBack) {
        this.order = cmd;
        MessageBody message = MessageBody.buildFileBody(36, address, cmd, filePath, data);
        leCall = WearKitAPI.wz().sendSppFileMessage(message, new OnResultCallBack(callBack));
        return this;
    }

    protected ICall sendFileMessage(CMD cmd, byte[] data
            , String filePath, OnLeRequestCallBack<WearPacket> callBack) {
        return sendFileMessage(cmd.getBytes(), data, filePath, callBack);
    }

    protected ICall sendFileMessage(byte[] cmd, byte[] data
            , String filePath, OnLeRequestCallBack<WearPacket> callBack) {
        this.order = cmd;
        MessageBody message = MessageBody.buildFileBody(35, MessageBody.CHANNEL_2AE0, cmd, filePath, data);
        leCall = WearKitAPI.wz().sendFileMessage(message, new OnLeRequestCallBackIml(callBack));
        return this;
    }

    /**
     * Sends CANCEL_FILE on 2AE3 with the type packed by DataUtil.intToByteLittle at length 1 and
     * no callback. This replaces order and leCall, so a later cancel targets this message, not the
     * file transfer.
     */
    protected void cancleSendFile(int type) {
        byte[] datas = DataUtil.intToByteLittle(type, 1);
        send2AE3Message(CMD.CANCEL_FILE, datas, null);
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
        // Cancels only the stored call and forgets it, so a second cancel does nothing.
        if (this.leCall != null) {
            this.leCall.cancel();
            this.leCall = null;
        }
    }

    @Override
    public void onConnecting(WearDevice wearDevice) {

    }

    @Override
    public void onConnectState(WearDevice device, int state) {

    }

    @Override
    public void onConnected(WearDevice device) {

    }

    @Override
    public void onConnectFailed(WearDevice device, int errorCode, String errorInfo) {
        Log.e(TAG, "onConnectFailed: 断开连接");
        cancel();
    }

    public void release() {
        WearKitAPI.wz().removeOnWearConnectCallBack(this);
    }

    /**
     * Forwards each event to the wrapped callback when one exists and resets execute on response
     * or failure; unlike OnResultCallBack it leaves leCall set.
     */
    private class OnLeRequestCallBackIml implements OnLeRequestCallBack<WearPacket> {
        private OnLeRequestCallBack resultCall;

        public OnLeRequestCallBackIml(OnLeRequestCallBack callBack) {
            this.resultCall = callBack;
        }

        @Override
        public void onRequestState(int state) {
            if (resultCall != null) {
                resultCall.onRequestState(state);
            }
        }

        @Override
        public void onLeResponse(WearPacket res) {
            execute = false;
            if (resultCall != null) {
                resultCall.onLeResponse(res);
            }
        }

        @Override
        public void onLeProgress(long total, long len, long speek) {
            if (resultCall != null) {
                resultCall.onLeProgress(total, len, speek);
            }
        }

        @Override
        public void onLeFailure(int error, String e) {
            Log.e(TAG, "onLeFailure: 发送失败");
            execute = false;
            if (resultCall != null) {
                resultCall.onLeFailure(error, e);
            }
        }
    }

    protected interface CAll {
        void run(OnLeSendCallBack callBack);
    }

    /**
     * Runs the action only when callBack is not null, so callers can post events without checking
     * for a listener.
     */
    protected void postCallBack(OnLeSendCallBack callBack, CAll action) {
        if (callBack != null) {
            action.run(callBack);
        }
    }

    /**
     * Builds a LeResponse from a packet: message OK, the packet's state code and its data. A
     * subclass may override onResult to fill and deliver the response itself.
     */
    protected class OnResultCallBack implements OnLeRequestCallBack<WearPacket> {
        /**
         * Created once per adapter, so every response through the same adapter fills this same
         * object.
         */
        private LeResponse resp = new LeResponse();
        private OnLeSendCallBack callBack;

        public OnResultCallBack(OnLeSendCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onRequestState(int state) {
            postCallBack(callBack, c -> c.onChanged(state));
        }

        @Override
        public void onLeResponse(WearPacket res) {
            // Clears leCall so a later cancel does not touch the finished call.
            leCall = null;
            execute = false;
            resp.setMessage("OK");
            if (!onResult(res, resp)) {
                resp.setCode(res.getStateCode());
                resp.setBody(res.getDatas());
                postCallBack(callBack, c -> c.onLeResponse(resp));
            }
        }

        /**
         * Returning true suppresses the default code, body and onLeResponse delivery; the message
         * is already OK when this runs.
         */
        protected boolean onResult(WearPacket res, LeResponse response) {
            return false;
        }

        @Override
        public void onLeProgress(long total, long len, long speek) {
            postCallBack(callBack, c -> c.onLeProgress(total, len, speek));
        }

        @Override
        public void onLeFailure(int error, String e) {
            leCall = null;
            execute = false;
            postCallBack(callBack, c -> c.onLeFailure(error, e));
        }
    }
}
