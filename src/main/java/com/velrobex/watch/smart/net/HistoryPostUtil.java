/*
 * Converts health history and sport records from the watch into the network SDK's request objects
 * and posts them without a result callback. Health history comes as one HistoryData per
 * measurement type, and each type is sent as its own request after its string times and values are
 * parsed into HealthValue entries. Sport records are copied field by field into RecordValue
 * objects, with some units scaled, and sent together as one request. Parsing failures are caught
 * and printed, so a bad entry drops only the request it belongs to and does not reach the caller.
 */
package com.velrobex.watch.smart.net;

import com.velrobex.watch.smart.model.data.HistoryAllData;
import com.velrobex.watch.smart.model.data.HistoryData;
import com.velrobex.watch.smart.model.data.SportData;
import com.velrobex.watch.smart.model.data.SportValue;
import com.velrobex.watch.smart.model.data.ValueItem;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.health.HealthParams;
import com.bralelio.net.model.health.HealthValue;
import com.bralelio.net.model.sport.RecordValue;
import com.bralelio.net.model.sport.SportParams;
import com.alvivik.wear.WearKitAPI;

import java.util.ArrayList;
import java.util.List;

public class HistoryPostUtil {


    /**
     * Expects a non-null HistoryAllData with a non-null list. Each type is posted on its own, so a
     * malformed value in one type stops only that type's request while the others are still sent.
     */
    public static void postHistory(HistoryAllData historyAllData) {
        List<HistoryData> historyDatas = historyAllData.getHistoryDatas();
        for (HistoryData historyData : historyDatas) {
            postHistory(historyData);
        }

    }

    public static void postHistory(HistoryData historyData) {
        if (null == historyData) {
            return;
        }
        HealthParams healthParams;
        try {
            healthParams = new HealthParams();
            healthParams.setMeasuretype(historyData.getType());
            healthParams.setUnit(historyData.getType());
            // Uses the connected device's address, or an empty string when getWearDevice returns
            // null.
            healthParams.setMac(WearKitAPI.wz().getWearDevice() == null ? "" : WearKitAPI.wz().getWearDevice().getAddress());
            List<HealthValue> list = new ArrayList<>();
            List<ValueItem> valueItems = historyData.getDatas();
            // A null data list returns before posting, so no request is sent for this type.
            if (null == valueItems) {
                return;
            }
            for (ValueItem item : valueItems) {
                if (null == item) {
                    continue;
                }
                // A NumberFormatException from either parse jumps to the catch and skips
                // postHealth for the whole type. For example, one value of "abc" means none of
                // that type's readings are sent, even the valid ones already in the list.
                long time = Long.parseLong(item.getTime());
                float v = Float.parseFloat(item.getValue());
                // The third HealthValue argument is always 0.0F here.
                HealthValue healthValue = new HealthValue(time, v, 0.0F);
                list.add(healthValue);
            }
            healthParams.setList(list);
            // Passing null as the second argument means the result of the post is never observed
            // here.
            NineSDK.health().postHealth(healthParams, null);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public static void postSportRecord(SportData sportData) {
        if (null == sportData) {
            return;
        }
        SportParams sportParams;
        try {
            sportParams = new SportParams();
            List<RecordValue> list = new ArrayList<>();
            List<SportValue> sendRec = sportData.getRecs();
            if(null==sendRec){
                return;
            }
            for (SportValue sportValue : sendRec) {
                if (null == sportValue) {
                    continue;
                }

                RecordValue recordValue = new RecordValue();
                recordValue.setAverageheart(sportValue.getHr());
                // Calories are scaled by 0.1, so a raw 253 becomes 25.3. Distance is divided by
                // 1000, so a raw 4200 becomes 4.2.
                recordValue.setCalorie(sportValue.getCa() * 0.1f);
                recordValue.setDistance(sportValue.getDi() / 1000f);
                recordValue.setEndtimestamp(sportValue.getSp());

                // The int cast drops any fractional part, so 87.9 becomes 87.
                recordValue.setGoalcompletion((int) sportValue.getPg());
                // Always an empty list, so no location points are sent with a record.
                recordValue.setLocaltions(new ArrayList<>());
                recordValue.setStarttimestamp(sportValue.getSt());
                recordValue.setStep(sportValue.getStp());
                recordValue.setTarget(sportValue.getTg());
                recordValue.setTargettype(sportValue.getTgt());
                recordValue.setTraindurartion(sportValue.getDu());
                recordValue.setTraintype(sportValue.getTy());
                recordValue.setSource(sportValue.getSrc());
                recordValue.setLevel(sportValue.getTi());
                recordValue.setSubclass(sportValue.getBt());
                // String concatenation turns the number into text, so 12 becomes "12".
                recordValue.setAlt(sportValue.getAlt()+"");
                recordValue.setCir(sportValue.getCir());
                list.add(recordValue);
            }
            sportParams.setList(list);
            NineSDK.health().postSport(sportParams, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
