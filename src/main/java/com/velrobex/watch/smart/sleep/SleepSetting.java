/*
 * Reads and writes the watch's sleep schedule as six one-byte values: on flag, start hour, start
 * minute, end hour, end minute and notice flag. Each method sends one command through WearManager.
 * It reports back through OnSleepSettingCallBack, either with the six values or with a failure
 * code and message.
 */
package com.velrobex.watch.smart.sleep;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.alvivik.wear.api.CMD;

public class SleepSetting {

    /**
     * onValues gets the values in the same order as the bytes on the wire. Both the read and the
     * write report through this one interface.
     */
    public interface OnSleepSettingCallBack{

        void onValues(int open,int start_h,int start_m,int end_h,int end_m,int notice);
        void onLeFailure(int code, String err);
    }

    public void getSleepsSettingValue(OnSleepSettingCallBack callBack){
        DataParams params=DataParams.build2AE3(CMD.GET_SLEEP_SETTING,null);
        WearManager.wz().sendData(params, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> res) {
                byte[] datas = res.getBody();
                // Missing bytes stay 0, e.g. a 4-byte body leaves end minute and notice at 0.
                // Bytes past the sixth are ignored.
                int[] value = {0, 0, 0, 0, 0, 0};
                if (datas != null && datas.length != 0) {
                    // one byte per value, in the order of onValues
                    for (int i = 0; i < Math.min(datas.length, value.length); i++) {
                        byte[] item = DataUtil.readByteArry(datas, i, 1);
                        value[i] = DataUtil.bytesIntLittle(item, 1);
                    }
                }
                if (callBack != null)
                    callBack.onValues(value[0],value[1],value[2],value[3],value[4],value[5]);
            }

            @Override
            public void onLeFailure(int code, String err) {
                if (callBack!=null){
                    callBack.onLeFailure(code,err);
                }
            }
        });
    }

    public void setSleepSettingValue(int open,int start_h,int start_m,int end_h,int end_m,int notice ,OnSleepSettingCallBack callBack){
        // Each value is packed into one byte, so callers must pass values that fit, such as hours
        // 0–23 and minutes 0–59.
        byte[] code1 = DataUtil.intToByteLittle(open, 1);
        byte[] code2 = DataUtil.intToByteLittle(start_h, 1);
        byte[] code3 = DataUtil.intToByteLittle(start_m, 1);
        byte[] code4 = DataUtil.intToByteLittle(end_h, 1);
        byte[] code5 = DataUtil.intToByteLittle(end_m, 1);
        byte[] code6 = DataUtil.intToByteLittle(notice, 1);
        // The byte order matches the order getSleepsSettingValue reads, so a later read maps each
        // byte back to the same parameter.
        byte[] datas=DataUtil.byteMergerAll(code1,code2,code3,code4,code5,code6);
        DataParams params=DataParams.build2AE4(CMD.SET_SLEEP_SETTING,datas);
        WearManager.wz().sendData(params, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> res) {
                // On success the callback echoes the values that were sent, not values read back
                // from the watch. A non-success response is reported as code 0 with "fail".
                if (res.isSuccess()){
                    if (callBack!=null)
                      callBack.onValues(open,start_h,start_m,end_h,end_m,notice);
                }else {
                    if (callBack!=null) callBack.onLeFailure(0,"fail");
                }
            }

            @Override
            public void onLeFailure(int code, String err) {
                if (callBack!=null)
                    callBack.onLeFailure(code,err);
            }
        });
    }

}
