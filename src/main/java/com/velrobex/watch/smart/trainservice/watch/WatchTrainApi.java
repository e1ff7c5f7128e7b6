/*
 * Carries the IWatchTrainApi commands to the watch link. Each command checks
 * WearManager.wz().isConnected(), builds a DataParams packet, sends it, and maps the send outcome
 * onto the caller's OnWatchTrainCallBack. The constructor registers the instance for incoming
 * packets and connection events, and release() removes both, so the two calls form a pair.
 * Incoming status packets, live JSON values and connection failures all go to the one shared
 * listener field, and they are dropped while that field is null.
 */
package com.velrobex.watch.smart.trainservice.watch;

import android.util.Log;

import com.google.gson.Gson;
import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.train.WatchTrainValue;
import com.velrobex.watch.smart.trainservice.callback.OnWatchTrainCallBack;
import com.velrobex.watch.smart.trainservice.callback.OnWatchTrainListener;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.callback.OnReceiveDataCallback;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.model.WearPacket;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class WatchTrainApi implements IWatchTrainApi, OnReceiveDataCallback<WearPacket>,
        OnWearConnectCallBack<WearDevice> {
    /**
     * Single receiver of status and value events; each setOnWatchTrainListener call replaces it,
     * and null silences events.
     */
    private OnWatchTrainListener trainListener;

    /**
     * Status codes for onTrainStatus; this class itself emits only TRAIN_DISCONNECT, and the same
     * value 6 is the error code callbacks get when a command is refused for lack of a connection.
     */
    public static final int TRAIN_DISCONNECT = 6;
    public static final int TRAIN_FINISH = 0;
    public static final int TRAIN_START = 1;
    public static final int TRAIN_PUASE = 2;
    public static final int TRAIN_RESTART = 3;
    public static final int TRAIN_SENDFAIL = 7;

    /**
     * Registration starts as soon as the object is built, so incoming packets can reach the
     * listener before any command is sent.
     */
    public WatchTrainApi() {
        WearManager.wz().addOnReceiveCallback(this);
        WearManager.wz().addWearConnectCallBack(this);
    }


    /**
     * Both id checks run for every packet, and a packet matching neither id is ignored.
     */
    @Override
    public void onReceiveData(WearPacket packet) {
        // 状态返回：第 1 字节为状态，之后 2 字节为秒数（可选）
        if (Arrays.equals(CMD.TRAIN_STATE.getBytes(), packet.getId())) {
            byte[] datas = packet.getDatas();
            byte[] stateby = DataUtil.readByteArry(datas, 0,1);
            // -1 stands for "no elapsed seconds"; it stays -1 for any status payload shorter than
            // three bytes.
            int second = -1;
            if(datas.length >=3){
                // The bytes at offsets 1 and 2 form the seconds value, so a third byte is required
                // before both can be read.
                byte[] secondby = DataUtil.readByteArry(datas, 1,2);
                second = DataUtil.bytesIntLittle(secondby,2);
            }
            int state = DataUtil.bytesIntLittle(stateby,1);
            if (trainListener != null) trainListener.onTrainStatus(state, second);
        }
        // 运动中数据，JSON 格式
        if (Arrays.equals(CMD.TRAIN_ING_VALUE.getBytes(), packet.getId())) {
            // The bytes are decoded with the platform default charset; malformed JSON makes Gson's
            // fromJson throw, and that exception leaves this callback.
            String json = new String(packet.getDatas());
            WatchTrainValue trainValue = new Gson().fromJson(json, WatchTrainValue.class);
            if (trainListener != null) trainListener.onTrainValue(trainValue);
        }
    }

    @Override
    public void setOnWatchTrainListener(OnWatchTrainListener onWatchTrainListener) {
        this.trainListener = onWatchTrainListener;
    }

    @Override
    public void onStartWatch(int type, final OnWatchTrainCallBack callBack) {
        // When disconnected, the call fails at once with code 6 and nothing is sent; the callback
        // is the only sign of the refusal.
        if (!WearManager.wz().isConnected()) {
            if (callBack != null) callBack.onFailed(6, "disconnect");
            return;
        }
        DataParams params = DataParams.build2AE3(CMD.START_TRAIN, DataUtil.intToByteLittle(type, 1));
        WearManager.wz().sendData(params, new OnSendCallBackIml() {
            @Override
            public void onLeResponse(LeResponse res) {
                // A response that is not successful and a transport failure both report code 0
                // with the same message, so the code alone cannot tell them apart.
                if (res.isSuccess()) {
                    if (callBack != null) callBack.onSuccess();
                } else {
                    if (callBack != null) callBack.onFailed(0, "start fail");
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                if (callBack != null) callBack.onFailed(0, "start fail");
            }
        });
    }

    /**
     * Resume and pause send the same STOPORRES_TRIAN command and differ only in the state byte.
     */
    @Override
    public void onReStartWatch(final OnWatchTrainCallBack callBack) {
        onPuaseWatch(false, callBack);
    }

    @Override
    public void onPuaseWatch(final OnWatchTrainCallBack callBack) {
        onPuaseWatch(true, callBack);
    }

    private void onPuaseWatch(boolean isPuase, final OnWatchTrainCallBack callBack) {
        if (!WearManager.wz().isConnected()) {
            if (callBack != null) callBack.onFailed(6, "disconnect");
            return;
        }
        // Pause sends 0 and resume sends 1; swapping them would invert what the watch does.
        int statecode = isPuase ? 0 : 1;
        DataParams params = DataParams.build2AE3(CMD.STOPORRES_TRIAN, DataUtil.intToByteLittle(statecode, 1));
        WearManager.wz().sendData(params, new OnSendCallBackIml() {
            @Override
            public void onLeResponse(LeResponse res) {
                if (res.isSuccess()) {
                    if (callBack != null) callBack.onSuccess();
                } else {
                    if (callBack != null) callBack.onFailed(0, " fail");
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                if (callBack != null) callBack.onFailed(0, " fail");
            }
        });
    }

    @Override
    public void onFinisWatch(final OnWatchTrainCallBack callBack) {
        if (!WearManager.wz().isConnected()) {
            if (callBack != null) callBack.onFailed(6, "disconnect");
            return;
        }
        // FINISH_TRIAN is sent with no payload, hence the null data.
        DataParams params = DataParams.build2AE3(CMD.FINISH_TRIAN, null);
        WearManager.wz().sendData(params, new OnSendCallBackIml() {
            @Override
            public void onLeResponse(LeResponse res) {
                if (res.isSuccess()) {
                    if (callBack != null) callBack.onSuccess();
                } else {
                    if (callBack != null) callBack.onFailed(0, " fail");
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                if (callBack != null) callBack.onFailed(0, " fail");
            }
        });
    }

    @Override
    public void setMaxHeartTick(boolean isOpen, int heart, final OnWatchTrainCallBack callBack) {
        // Unlike start, pause and finish, a missing connection here returns without calling the
        // callback, so a caller waiting on it gets no answer.
        if (!WearManager.wz().isConnected()) return; // 静默失败
        // 255 is sent whenever the alert is off or heart falls outside 0..255; for example
        // isOpen=true with heart=300 sends 255, and isOpen=false with heart=150 also sends 255.
        int i = 255;
        if (isOpen && heart <= 255 && heart >= 0) {
            i = heart;
        }
        DataParams params = DataParams.build2AE3(CMD.TRIAN_MAXHEART, DataUtil.intToByteLittle(i, 1));
        WearManager.wz().sendData(params, new OnSendCallBackIml() {
            @Override
            public void onLeResponse(LeResponse res) {
                if (res.isSuccess()) {
                    if (callBack != null) callBack.onSuccess();
                } else {
                    if (callBack != null) callBack.onFailed(0, " fail");
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                if (callBack != null) callBack.onFailed(0, " fail");
            }
        });
    }

    // 设置采集频率
    public void onSetGatherRate(final OnWatchTrainCallBack callBack) {
        // This method is not part of IWatchTrainApi, so it needs a WatchTrainApi reference. Like
        // setMaxHeartTick, it gives no callback when disconnected, and it sends TRAIN_RATE with no
        // payload.
        if (!WearManager.wz().isConnected()) return; // 静默失败
        DataParams params = DataParams.build2AE3(CMD.TRAIN_RATE, null);
        WearManager.wz().sendData(params, new OnSendCallBackIml() {
            @Override
            public void onLeResponse(LeResponse res) {
                if (res.isSuccess()) {
                    if (callBack != null) callBack.onSuccess();
                } else {
                    if (callBack != null) callBack.onFailed(0, " fail");
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                if (callBack != null) callBack.onFailed(0, " fail");
            }
        });
    }

    @Override
    public void setTarget(int type, float val, final OnWatchTrainCallBack callBack) {
        if (!WearManager.wz().isConnected()) return; // 静默失败
        // A zero goal returns before anything is sent and without any callback; negative values
        // still go out.
        if (val == 0) return;

        // The map always holds ty and at most one of di, ca or tm; a type other than 0, 1 or 2
        // sends only ty.
        Map<String, Integer> paramMap = new HashMap<>();
        paramMap.put("ty", type);
        // Distance goes in metres (2.5 km sends 2500); calories and minutes are whole numbers.
        if (type == 0) paramMap.put("di", (int) (val * 1000));
        if (type == 1) paramMap.put("ca", (int) val);
        if (type == 2) paramMap.put("tm", (int) val);

        // For example, type 1 with val 320.7 truncates to 320 and serialises as {"ty":1,"ca":320};
        // key order follows HashMap iteration.
        String json = new Gson().toJson(paramMap);
        // This is the only command built with build2AE4, which takes the JSON bytes as its
        // payload.
        DataParams params = DataParams.build2AE4(CMD.FINISH_TRIAN, json.getBytes());

        WearManager.wz().sendData(params, new OnSendCallBackIml() {
            @Override
            public void onLeResponse(LeResponse res) {
                Log.e("onLeResponse: ", "设置目标成功");
                if (res.isSuccess()) {
                    if (callBack != null) callBack.onSuccess();
                } else {
                    if (callBack != null) callBack.onFailed(0, " fail");
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                if (callBack != null) callBack.onFailed(0, " fail");
            }
        });
    }

    /**
     * Connection progress and success need no action; only a failed connection becomes a listener
     * event.
     */
    @Override
    public void onConnecting(WearDevice wearDevice) {

    }

    @Override
    public void onConnectState(WearDevice wearDevice, int i) {

    }

    @Override
    public void onConnected(WearDevice wearDevice) {

    }

    @Override
    public void onConnectFailed(WearDevice wearDevice, int i, String s) {
        // Reports TRAIN_DISCONNECT with -1 seconds, the same no-seconds marker used for short
        // status packets. The failure code and message are not passed on.
        if(trainListener !=null){
            trainListener.onTrainStatus(WatchTrainApi.TRAIN_DISCONNECT,-1);
        }
    }

    @Override
    public void release() {
        // Undoes both registrations made in the constructor; the listener field is left as it was.
        WearManager.wz().removeOnReceiveCallback(this);
        WearManager.wz().removeWearConnectCallBack(this);
    }
}
