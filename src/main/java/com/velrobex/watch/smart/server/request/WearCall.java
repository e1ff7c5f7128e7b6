/*
 * Sends watch requests through the WearKitAPI singleton (alarms, user profile, weather, battery
 * and find-watch) using the inherited send2AE3Message or send2AE4Message, each with a callback
 * that turns the reply WearPacket into a result for the caller. The constructor registers this
 * object as a raw read-data listener, and release() removes that registration, so each instance
 * should be released once it is no longer used. Battery levels reach the shared onBattyCallBack
 * both from getDeviceBatty replies and from unsolicited reads in onReadData.
 */
package com.velrobex.watch.smart.server.request;

import android.bluetooth.BluetoothDevice;

import com.google.gson.Gson;
import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.callback.OnBattyCallBack;
import com.velrobex.watch.smart.callback.OnFindWatchListener;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.alarm.AlarmBody;
import com.velrobex.watch.smart.model.user.UserData;
import com.alvivik.wear.WearKitAPI;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.callback.OnAbsRequestBack;
import com.alvivik.wear.callback.OnReadDataCallback;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.model.WearPacket;

/**
 * 设备相关功能API
 */
public class WearCall extends BasicCall implements OnReadDataCallback<BluetoothDevice>  {

    /**
     * Shared battery listener, notified by both getDeviceBatty and onReadData; while null, those
     * paths only skip notifying it.
     */
    private OnBattyCallBack onBattyCallBack;

    public void setOnBattyCallBack(OnBattyCallBack onBattyCallBack) {
        this.onBattyCallBack = onBattyCallBack;
    }

    public WearCall() {
        // Registration happens on every construction and is undone only in release().
        WearKitAPI.wz().addOnReadDataCallback(this);
    }

    public ICall getAlarmLists(final OnLeSendCallBack callBack) {
        // No payload is sent; the reply bytes are decoded as JSON text with the platform default
        // charset and parsed into AlarmBody.
        return send2AE3Message(CMD.GET_ALARM, null, new OnResultCallBack(callBack){
            @Override
            protected boolean onResult(WearPacket res, LeResponse response) {
                String json = new String(res.getDatas());
                AlarmBody body = new Gson().fromJson(json, AlarmBody.class);

                // A null parse result is reported as onLeFailure(-1, "fail") instead of a
                // response.
                if(body == null){
                    postCallBack(callBack, c -> c.onLeFailure(-1, "fail"));
                    return true;
                }
                response.setBody(body);
                response.setCode(1);
                response.setMessage("OK");
                postCallBack(callBack, c -> c.onLeResponse(response));
                return true;
            }
        });
    }

    public ICall setAlarmLists(String json, OnLeSendCallBack callBack) {
        // The JSON goes out unchanged as bytes in the platform default charset, and the reply is
        // handled by a plain OnResultCallBack.
        return send2AE4Message(CMD.SET_ALARM, json.getBytes(), new OnResultCallBack(callBack));
    }

    /**
     * 同步用户信息
     */
    public ICall syncUserData(String json, OnLeSendCallBack callBack) {
        Gson gson = new Gson();
        // The JSON must decode to a non-null UserData, because its getters are called directly
        // below.
        UserData userData = gson.fromJson(json, UserData.class);

        // Field widths passed to intToByteLittle are 1,1,1,2,4,2,1,1 bytes, which add up to 13
        // bytes when merged in this order.
        byte[] age = DataUtil.intToByteLittle(userData.getAge(), 1);
        byte[] gender = DataUtil.intToByteLittle(userData.getGender(), 1);
        byte[] height = DataUtil.intToByteLittle(userData.getHeight(), 1);
        byte[] weight = DataUtil.intToByteLittle(userData.getWeight(), 2);
        byte[] steps = DataUtil.intToByteLittle(userData.getSteps(), 4);
        byte[] fatBurTime = DataUtil.intToByteLittle(userData.getFatBurTime(), 2);
        byte[] stand = DataUtil.intToByteLittle(userData.getStand(), 1);
        byte[] hourType = DataUtil.intToByteLittle(userData.getHourType(), 1);

        byte[] datas = DataUtil.byteMergerAll(age, gender, height, weight, steps, fatBurTime, stand, hourType);
        return send2AE4Message(CMD.USER_DATA, datas, new OnResultCallBack(callBack));
    }

    /**
     * 同步天气
     */
    public ICall syncWeather(String json, OnLeSendCallBack callBack) {
        return send2AE4Message(CMD.WEATHER, json.getBytes(), new OnResultCallBack(callBack));
    }

    public ICall getDeviceBatty(OnBattyCallBack callBack) {
        // The reply's state code is used as the battery level.
        return send2AE3Message(CMD.BATTY, null, new OnAbsRequestBack<WearPacket>() {
            @Override
            public void onLeResponse(WearPacket res) {
                WearDevice device = WearKitAPI.wz().getWearDevice();
                // The level is written onto the cached device only when one exists, and the device
                // is then passed back to setWearDevice.
                if(device != null){
                    device.setBatty(res.getStateCode());
                    WearKitAPI.wz().setWearDevice(device);
                }
                if(onBattyCallBack != null){
                    onBattyCallBack.onBatty(res.getStateCode());
                }

                if(callBack != null){
                    callBack.onBatty(res.getStateCode());
                }
            }
        });
    }

    /**
     * 设备查找
     * @param isOpen      true-开启  false-关闭
     */
    public ICall findWatch(final boolean isOpen, final OnFindWatchListener listener) {
        // One byte, 1 to start finding the watch and 0 to stop.
        byte[] datas = DataUtil.intToByteLittle(isOpen ? 1 : 0, 1);

        return send2AE3Message(CMD.FIND_WEAR, datas, new OnAbsRequestBack<WearPacket>() {
            @Override
            public void onLeResponse(WearPacket res) {
                boolean has;
                // A state code of 1 confirms the requested state, and any other code reports the
                // opposite one; for example, isOpen=false with code 1 gives findWatch(false).
                if(res.getStateCode() == 1){
                    has = isOpen;
                }else {
                    has = !isOpen;
                }

                if(listener != null){
                    listener.findWatch(has);
                }
            }

            @Override
            public void onLeFailure(int errCode, String errMsg) {
                if(listener != null){
                    listener.onFindFailed(errCode, errMsg);
                }
            }
        });
    }

    @Override
    public void onReadData(BluetoothDevice device, byte[] datas) {
        // Each raw read is parsed into a fresh WearDevice only to read its battery level, and the
        // cached device is not updated here.
        WearDevice wearDevice = WearDevice.formatDevice(new WearDevice(), datas);

        if(onBattyCallBack != null){
            onBattyCallBack.onBatty(wearDevice.getBatty());
        }
    }

    @Override
    public void release() {
        super.release();
        WearKitAPI.wz().removeOnReadDataCallback(this);
    }
}
