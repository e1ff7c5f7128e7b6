/*
 * Encodes a WaterRemind into a drink-reminder payload and sends it with SET_WATER_STATE.
 * setWaterRemind picks daily or interval mode from the remind's sub-objects, turns times into hour
 * and minute fields, and maps the interval through interMap. It then passes the bytes to
 * sendWaterSetting, and the caller's callback receives the raw reply.
 */
package com.velrobex.watch.smart.ui.setting;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.model.water.DaiyRemind;
import com.velrobex.watch.smart.model.water.IntervalRemind;
import com.velrobex.watch.smart.model.water.WaterRemind;
import com.alvivik.wear.api.CMD;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class WatchWaterSetting {

    /**
     * Maps interval minutes to device codes: 30 to 0, 60 to 1, 120 to 2 and 180 to 3. Any other
     * interval falls back to code 0 in setWaterRemind.
     */
    private static Map<Integer, Integer> interMap = new HashMap<>();

    static {
        interMap.put(30, 0);
        interMap.put(60, 1);
        interMap.put(120, 2);
        interMap.put(180, 3);
    }

    /**
     * 水量提醒
     *
     * @param remind   提醒设置
     * @param callBack 返回 值
     */
    public static void setWaterRemind(WaterRemind remind, OnLeSendCallBack<byte[]> callBack) {
        // A null remind returns without sending anything, so the callback is never invoked.
        if (remind == null) {
            return;
        }
        int isopen = remind.isOpen() ? 1 : 0;
        byte[] datas = DataUtil.intToByteLittle(isopen, 1);
        // When the reminder is switched off the payload is only the single flag byte 0; no mode,
        // target or times are sent.
        if (isopen == 0) {
            sendWaterSetting(datas, callBack);
            return;
        }
        DaiyRemind daiy = remind.getDaiyRemind();
        int target = remind.getWaterTarget();
        // -1 marks unset fields. If neither mode is checked, the type and the start time go out as
        // -1.
        int type = -1;
        int s_h=-1;
        int s_m=-1;
        int e_h=-1;
        int e_m=-1;
        int interval = 0;
        if (daiy != null && daiy.getHour() != -1) {
            if (daiy.isCheck()) {
                type = daiy.isCheck() ? 0 : type;
                s_h = daiy.getHour();
                s_m = daiy.getMinute();
            }
        }
        IntervalRemind interremind = remind.getIntervalRemind();
        // This runs after the daily branch, so when both modes are checked, interval mode (type 1)
        // and its times win.
        if (interremind != null && interremind.getStartTime() != -1) {
            if (interremind.isCheck()) {
                type = interremind.isCheck() ? 1 : type;

                int start[] = getTimeHHMM(interremind.getStartTime());
                int end[] = getTimeHHMM(interremind.getEndTime());
                s_h = start[0];
                s_m = start[1];
                e_h = end[0];
                e_m = end[1];
                Integer code = interMap.get(interremind.getInterval());
                interval = code == null ? 0 : code;
            }
        }
        // Payload order is flag, type, target (width 2), start hour, start minute, then end hour
        // and end minute for type 1 only, then the interval code. Example: interval mode from
        // 08:00 to 20:00 every 60 minutes gives 1, 1, target, 8, 0, 20, 0, 1. Daily mode leaves
        // out the end fields, and its interval code stays 0.
        byte[] item2 = DataUtil.intToByteLittle(type, 1);
        byte[] item3 = DataUtil.intToByteLittle(target, 2);
        byte[] item4 = DataUtil.intToByteLittle(s_h, 1);
        byte[] item5 = DataUtil.intToByteLittle(s_m, 1);
        byte[] item6=new byte[0];
        byte[] item7=new byte[0];
        byte[] item8 = DataUtil.intToByteLittle(interval, 1);

        if (type==1){//间隔模式才有
            item4 = DataUtil.intToByteLittle(s_h, 1);
            item5 = DataUtil.intToByteLittle(s_m, 1);
            item6 = DataUtil.intToByteLittle(e_h, 1);
            item7 = DataUtil.intToByteLittle(e_m, 1);
        }


        if (isopen == 1) {
            datas = DataUtil.byteMergerAll(datas, item2, item3, item4, item5, item6, item7, item8);
        }

        sendWaterSetting(datas, callBack);
    }

    private static void sendWaterSetting(byte[] datas, OnLeSendCallBack<byte[]> callBack) {
        DataParams params = DataParams.build2AE4(CMD.SET_WATER_STATE, datas);
        WearManager.wz().sendData(params, callBack);
    }

    /**
     * Extracts the hour of day and the minute from epoch milliseconds using
     * Calendar.getInstance(), so both are in the default time zone.
     */
    private static int[] getTimeHHMM(long time) {
        int[] is = new int[2];
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        is[0] = calendar.get(Calendar.HOUR_OF_DAY);
        is[1] = calendar.get(Calendar.MINUTE);
        return is;
    }
}
