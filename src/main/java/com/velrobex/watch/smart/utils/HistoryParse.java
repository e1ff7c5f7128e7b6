/*
 * Decodes a wearable's history packets into timestamped value lists, and GPS payloads into
 * converted coordinates. parse picks a record layout from the packet id. Stand records carry only
 * a 4-byte time. Other activity records add a 4-byte value, burn-time records a 2-byte value, and
 * heart, blood and pressure records a 1-byte value. Records are cut from the payload in order, and
 * a tail shorter than one record is dropped. No state is kept, so the methods can be called in any
 * order.
 */
package com.velrobex.watch.smart.utils;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.map.util.MapConverterUtil;
import com.velrobex.watch.smart.model.data.ValueItem;
import com.bralelio.net.model.sport.PLatlon;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.model.WearPacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HistoryParse {

    /**
     * True when the packet id matches the heart, blood or pressure command; parse sends these to
     * the 1-byte value layout.
     */
    private static boolean isHealthValueCmd(WearPacket packet){
        boolean isHear = DataUtil.compareByteArry(packet.getId(), CMD.DATA_HEART.getBytes());
        boolean isBol = DataUtil.compareByteArry(packet.getId(), CMD.DATA_BLOOD.getBytes());
        boolean isPress = DataUtil.compareByteArry(packet.getId(), CMD.DATA_PRESSURE.getBytes());
        return isHear || isBol || isPress;
    }

    private static boolean isBurnTimeCmd(WearPacket packet){
        boolean isBurTime = DataUtil.compareByteArry(packet.getId(), CMD.DATA_BURTIME.getBytes());
        return isBurTime;
    }

    private static boolean isActivityCmd(WearPacket packet){
        boolean isStep = DataUtil.compareByteArry(packet.getId(), CMD.DATA_STEPS.getBytes());
        boolean isStand = DataUtil.compareByteArry(packet.getId(), CMD.DATA_STANDS.getBytes());
        boolean isCalorie = DataUtil.compareByteArry(packet.getId(), CMD.DATA_CALORIE.getBytes());
        boolean isDistance = DataUtil.compareByteArry(packet.getId(), CMD.DATA_DISTANCE.getBytes());
        return isStep || isStand || isCalorie || isDistance;
    }


    /**
     * 解析手环历史数据
     *
     * @param packet
     * @return
     */
    public static List<ValueItem> parse(WearPacket packet){
        List<ValueItem> histories = new ArrayList<>();

        // The groups are tested in this order, and an id matching none of them yields an empty
        // list.
        if(isActivityCmd(packet)){
            // Stand packets hold bare timestamps, so they use their own parser instead of the 4+4
            // layout.
            if(Arrays.equals(CMD.DATA_STANDS.getBytes(), packet.getId())){
                histories.addAll(paseStanDatas(packet.getDatas()));
            } else {
                histories.addAll(pase4And4(packet.getId(), packet.getDatas()));
            }
        }else if(isBurnTimeCmd(packet)){
            histories.addAll(pase4And2(packet.getId(), packet.getDatas()));
        }else if(isHealthValueCmd(packet)){
            histories.addAll(pase4And1(packet.getId(), packet.getDatas()));
        }

        return histories;
    }

    public static List<ValueItem> pase4And1(byte[] cmd, byte[] datas){
        return paseDatas(cmd, datas,1);
    }

    public static List<ValueItem> pase4And2(byte[] cmd, byte[] datas){
        return paseDatas(cmd, datas,2);
    }

    public static List<ValueItem> pase4And4(byte[] cmd, byte[] datas){
        return paseDatas(cmd, datas,4);
    }

    /**
     * Each record is a 4-byte time followed by subLen value bytes. For example, subLen 2 gives
     * 6-byte records, so a 20-byte payload yields 3 items and its last 2 bytes are ignored. The
     * value and the time are both stored as strings in the ValueItem.
     */
    public static List<ValueItem> paseDatas(byte[] cmd, byte[] datas, int subLen){

        List<ValueItem> valueItems = new ArrayList<>();

        int itemSize = 4 + subLen;
        int subSize = datas.length / itemSize;

        for (int i = 0; i < subSize; i++){

            byte[] item = DataUtil.readByteArry(datas, i * itemSize, itemSize);
            byte[] timeByte = DataUtil.readByteArry(item, 0, 4);
            byte[] dataByte = DataUtil.readByteArry(item,  4, item.length -4);

            long time = DataUtil.bytesIntLittle(timeByte, 4);
            ValueItem valueItem;
            // Distance and calorie values are decoded as floats and every other id as an integer;
            // the choice depends only on cmd, whichever pase4And helper is used.
            if(isFloatValue(cmd)){
                float data = DataUtil.bytesToFloat(dataByte, subLen);
                valueItem = new ValueItem(String.valueOf(data),
                        String.valueOf(time));
            } else {
                int data =DataUtil.bytesIntLittle(dataByte, subLen);
                valueItem = new ValueItem(String.valueOf(data),
                        String.valueOf(time));
            }
            valueItems.add(valueItem);
        }
        return valueItems;
    }

    /**
     * Each 4-byte record is one timestamp, stored with the fixed value "1"; trailing bytes short
     * of 4 are ignored.
     */
    public static List<ValueItem> paseStanDatas(byte[] datas){

        List<ValueItem> hearts = new ArrayList<>();

        int itemSize = 4;
        int subSize = datas.length / itemSize;

        for (int i = 0; i < subSize; i++){

            byte[] item = DataUtil.readByteArry(datas, i * itemSize, itemSize);

            long data = DataUtil.bytesIntLittle(item, 4);
            ValueItem heart = new ValueItem("1",
                    String.valueOf(data));
            hearts.add(heart);
        }
        return hearts;
    }


    private static boolean isFloatValue(byte[] cmd){
        boolean isDistance = Arrays.equals(CMD.DATA_DISTANCE.getBytes(), cmd);
        boolean isCalorie = Arrays.equals(CMD.DATA_CALORIE.getBytes(), cmd);
        return isDistance || isCalorie;
    }

    /**
     * Reads 12-byte records of time, latitude and longitude, 4 bytes each, and passes the raw
     * latitude and longitude with the context to MapConverterUtil.convert. The converted point and
     * the time form one PLatlon, so a 30-byte payload gives 2 points and leaves 6 bytes unread.
     */
    public static List<PLatlon> formatGps(Context context, byte[] datas){

        List<PLatlon> gps = new ArrayList<>();
        int itemSize = 12;
        int subSize = datas.length / itemSize;

        for (int i = 0; i < subSize; i++){

            byte[] items = DataUtil.readByteArry(datas, i * itemSize, itemSize);

            // Skips a slice shorter than a full record, so the fixed offsets below stay inside the
            // array.
            if(items.length < 12){
                continue;
            }

            byte[] timeByte = DataUtil.readByteArry(items, 0, 4);
            byte[] latbyte = DataUtil.readByteArry(items, 4, 4);
            byte[] lonbyte = DataUtil.readByteArry(items, 8, 4);

            long time = DataUtil.bytesIntLittle(timeByte, 4);
            long lat = DataUtil.bytesIntLittle(latbyte, 4);
            long lon = DataUtil.bytesIntLittle(lonbyte, 4);

            LatLng latLng = MapConverterUtil.convert(context, lat, lon);

            gps.add(new PLatlon(latLng.latitude, latLng.longitude, time));
        }
        return gps;
    }

}
