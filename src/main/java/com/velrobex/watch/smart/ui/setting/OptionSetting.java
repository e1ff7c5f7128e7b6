/*
 * Reads and writes watch screen brightness, sound and vibration levels, and a quick-access mode.
 * Each public method builds a DataParams, using build2AE3 with a GET_ command and no payload for
 * reads or build2AE4 with a SET_ command and a byte payload for writes. It hands the params to
 * sendData on WearManager.wz() and relays the reply to the matching Setting callback from an
 * anonymous OnSendCallBackIml. The class holds no state, so calls are independent of each other. A
 * null callback still sends the command, but the reply is dropped.
 */
package com.velrobex.watch.smart.ui.setting;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.alvivik.wear.api.CMD;

public class OptionSetting {

    /**
     * 获取屏幕亮度
     *
     * @param callBack 回调参数
     */
    public void getBright(final Setting.OnGetBrightCallBack callBack) {
        // Read request with no payload; the reply body is expected to carry three single-byte
        // brightness fields in order.
        DataParams params = DataParams.build2AE3(CMD.GET_BRIGHT_SCREEN, null);
        WearManager.wz().sendData(params, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> res) {
                byte[] datas = res.getBody();
                int value1 = 0;
                int value2 = 0;
                int value3 = 0;
                // A body that is null or shorter than three bytes is not treated as an error:
                // onBrights still fires with 0, 0, 0. Bytes past the third are ignored. Each byte
                // is copied out with readByteArry and converted with bytesIntLittle at width 1, so
                // value1 comes from byte 0, value2 from byte 1 and value3 from byte 2.
                if (null != datas && datas.length >= 3) {
                    byte[] data1 = DataUtil.readByteArry(datas, 0, 1);
                    byte[] data2 = DataUtil.readByteArry(datas, 1, 1);
                    byte[] data3 = DataUtil.readByteArry(datas, 2, 1);
                    value1 = DataUtil.bytesIntLittle(data1, 1);
                    value2 = DataUtil.bytesIntLittle(data2, 1);
                    value3 = DataUtil.bytesIntLittle(data3, 1);
                }

                if (null != callBack) {
                    callBack.onBrights(value1, value2, value3);
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                if (null != callBack) {
                    callBack.onLeFailure(error, e);
                }
            }
        });
    }

    /**
     * 设置 屏幕亮度
     *
     * @param value    亮度值
     * @param callBack 回调参数
     */
    public void setBrightProgress(final int value, final Setting.OnSetBrightCallBack callBack) {
        // Payload is a leading selector 0 followed by the brightness value, each built with width
        // 1. setBrightUpScreen sends selector 1 on the same command, so this selector is what
        // tells the two writes apart.
        byte[] set1 = DataUtil.intToByteLittle(0, 1);
        byte[] set2 = DataUtil.intToByteLittle(value, 1);
        byte[] datas = DataUtil.byteMergerAll(set1, set2);
        DataParams params = DataParams.build2AE4(CMD.SET_BRIGHT_SCREEN, datas);
        WearManager.wz().sendData(params, new OnSendCallBackIml() {
            @Override
            public void onLeResponse(LeResponse res) {
                if (null != callBack) {
                    // On success only the first slot carries the new value, matching the first
                    // field read by getBright. A reply that arrives but is not successful becomes
                    // onLeFailure with code 0 and message fail, which differs from the transport
                    // errors passed through onLeFailure below.
                    if (res.isSuccess()) {
                        callBack.onBrights(value, 0, 0);
                    } else {
                        callBack.onLeFailure(0, "fail");
                    }
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                if (null != callBack) {
                    callBack.onLeFailure(error, e);
                }
            }
        });

    }

    /**
     * 设置  屏幕唤醒 亮度
     *
     * @param isopen   是否打开屏幕唤醒
     * @param value    亮度值
     * @param callBack 回调参数
     */
    public void setBrightUpScreen(boolean isopen, final int value, final Setting.OnSetBrightCallBack callBack) {
        // Selector 1 marks the wake-screen variant. Example: isopen true with value 80 builds the
        // fields 1, 80, 1 and, on success, reports onBrights(0, 80, 1), with the value in the
        // second slot and the flag in the third.
        byte[] set1 = DataUtil.intToByteLittle(1, 1);
        byte[] set2 = DataUtil.intToByteLittle(value, 1);
        final int  open = isopen ? 1 : 0;
        byte[] set3 = DataUtil.intToByteLittle(open, 1);
        byte[] datas = DataUtil.byteMergerAll(set1, set2, set3);
        DataParams params = DataParams.build2AE4(CMD.SET_BRIGHT_SCREEN, datas);
        WearManager.wz().sendData(params, new OnSendCallBackIml() {
            @Override
            public void onLeResponse(LeResponse res) {
                if (null != callBack) {
                    if (res.isSuccess()) {
                        callBack.onBrights(0, value, open);
                    } else {
                        callBack.onLeFailure(0, "fail");
                    }
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                if (null != callBack) {
                    callBack.onLeFailure(error, e);
                }
            }
        });

    }

    /**
     * 返回当前声音状态
     *
     * @param callBack 回调参数
     */
    public void getSoundValues(final Setting.OnGetSoundCallBack callBack) {
        DataParams params = DataParams.build2AE3(CMD.GET_SOUND, null);
        WearManager.wz().sendData(params, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> res) {
                byte[] datas = res.getBody();
                // Five sound fields of one byte each; all five stay 0 unless the body has at least
                // five bytes, and any extra bytes are ignored.
                int[] values = {0, 0, 0, 0, 0};
                if (null != datas && datas.length >= values.length) {
                    for (int i = 0; i < values.length; i++) {
                        byte[] byteV = DataUtil.readByteArry(datas, i, 1);
                        values[i] = DataUtil.bytesIntLittle(byteV, 1);
                    }
                }
                if (null != callBack) {
                    callBack.onSounds(values[0], values[1], values[2], values[3], values[4]);
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                if (null != callBack) {
                    callBack.onLeFailure(error, e);
                }
            }
        });

    }

    /**
     * 设置某一项的值
     *
     * @param type     设置的类型
     * @param value    设置的值
     * @param callBack 回调参数
     */
    public void setSoundValue(final int type, final int value, final Setting.OnSetSoundCallBack callBack) {
        // Payload is the item type followed by its value, one width-1 field each. On success the
        // callback echoes both inputs back instead of reading the state again from the watch.
        byte[] set1 = DataUtil.intToByteLittle(type, 1);
        byte[] set2 = DataUtil.intToByteLittle(value, 1);
        byte[] datas = DataUtil.byteMergerAll(set1, set2);
        DataParams params = DataParams.build2AE4(CMD.SET_SOUND, datas);
        WearManager.wz().sendData(params, new OnSendCallBackIml() {
            @Override
            public void onLeResponse(LeResponse res) {
                if (null != callBack) {
                    if (res.isSuccess()) {
                        callBack.onSounds(type, value);
                    } else {
                        callBack.onLeFailure(0, "fail");
                    }
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                if (null != callBack) {
                    callBack.onLeFailure(error, e);
                }
            }
        });

    }

    /**
     * 设置 声音和触感 的 开关
     *
     * @param ring   声音
     * @param vibrate 触感
     * @param callBack 回调参数
     */
    public void setSoundOpenValue(final int ring, final int vibrate, final Setting.OnSetSoundCallBack callBack) {
        // Selector 3 on SET_SOUND carries the ring and vibrate switches in a single write. The
        // success callback reports only ring and vibrate, so a listener shared with setSoundValue
        // cannot tell the two replies apart by their arguments alone.
        byte[] set1 = DataUtil.intToByteLittle(3, 1);
        byte[] set2 = DataUtil.intToByteLittle(ring, 1);
        byte[] set3 = DataUtil.intToByteLittle(vibrate, 1);
        byte[] datas = DataUtil.byteMergerAll(set1, set2, set3);
        DataParams params = DataParams.build2AE4(CMD.SET_SOUND, datas);
        WearManager.wz().sendData(params, new OnSendCallBackIml() {
            @Override
            public void onLeResponse(LeResponse res) {
                if (null != callBack) {
                    if (res.isSuccess()) {
                        callBack.onSounds(ring, vibrate);
                    } else {
                        callBack.onLeFailure(0, "fail");
                    }
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                if (null != callBack) {
                    callBack.onLeFailure(error, e);
                }
            }
        });

    }

    /**
     * 获取快速访问模式
     *
     * @param callBack 回调参数
     */
    public void getQuickValues(final Setting.OnQuickAcceCallBack callBack) {
        DataParams params = DataParams.build2AE3(CMD.GET_QUICK, null);
        WearManager.wz().sendData(params, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse res) {
                if (null != callBack) {
                    // The mode is taken from the response code, not the body. isSuccess is not
                    // checked, so whatever code the reply carries is reported as the access type.
                    int code = res.getCode();
                    callBack.onAccess(code);
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                if (null != callBack) {
                    callBack.onLeFailure(error, e);
                }
            }
        });
    }

    /**
     * 设置快速访问模式
     *
     * @param value    模式值
     * @param callBack 回调参数
     */
    public void setQuickValues(final int value, final Setting.OnQuickAcceCallBack callBack) {
        // Payload is the single mode value. As in getQuickValues, the callback receives the
        // reply's code rather than the requested value.
        DataParams params = DataParams.build2AE4(CMD.SET_QUICK, DataUtil.intToByteLittle(value, 1));
        WearManager.wz().sendData(params, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse res) {
                if (null != callBack) {
                    int code = res.getCode();
                    callBack.onAccess(code);
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                if (null != callBack) {
                    callBack.onLeFailure(error, e);
                }
            }
        });
    }
}
