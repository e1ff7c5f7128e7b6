/*
 * Turns the sleep payload from a band into SleepItem objects. parseSleepDatas reads a day count
 * from the first byte, then walks length-prefixed records and hands each one to parseItemSleep.
 * That method fills an item from fixed offsets: id, type, start and end times and total time, then
 * optional stage durations and a trailing list of 5-byte state samples. Durations are stored as
 * hour:minute strings built from two single bytes without zero padding, so hour 7 and minute 5
 * become "7:5".
 */
package com.velrobex.watch.smart.utils;

import android.util.Log;

import com.velrobex.watch.common.util.DataUtil;
import com.bralelio.net.model.health.SleepItem;
import com.bralelio.net.model.health.SleepState;

import java.util.ArrayList;
import java.util.List;

public class SleepUtil {


    //解析手环返回的睡眠数据
    public static List<SleepItem> parseSleepDatas(byte[] data){

        // Null or empty input gives an empty list before the count byte is read.
        if(data == null || data.length == 0){
            return new ArrayList<>();
        }

        //第一个字节代表天数
        byte[] countbyte = DataUtil.readByteArry(data,0,1);
        int count = DataUtil.bytesIntLittle(countbyte,1);


        byte[] allByte = data;
        // Records start after the count byte, and position is an offset into this copy.
        byte[] allSleeps = DataUtil.readByteArry(allByte,1,allByte.length - 1);

        int position = 0;

        List<SleepItem>  sleepItems = new ArrayList<>();

        for(int i = 0;i < count;i++){
            byte[] totallen = DataUtil.readByteArry(allSleeps,position,2);
            // The 2-byte length prefix does not count itself, so 2 is added: a prefix decoding to
            // 32 means a 34-byte record, and position then moves by 34.
            int tolen = DataUtil.bytesIntLittle(totallen,2) + 2;
            // A record whose declared length runs past the remaining bytes is neither parsed nor
            // added.
            if(tolen > allSleeps.length - position){
                continue;
            }
            byte[] sleepItem = DataUtil.readByteArry(allSleeps,position,tolen);
            // The whole record, prefix included, is passed on; parseItemSleep strips the first 2
            // bytes itself.
            SleepItem item = parseItemSleep(sleepItem);
            sleepItems.add(item);
            position += tolen;
        }

        return sleepItems;
    }

    private static SleepItem parseItemSleep(byte[] sleepItem){

        SleepItem sleepModel = new SleepItem();

        // Below 14 bytes (2 prefix plus 12 data) the fixed header cannot be read, so an empty
        // SleepItem is returned rather than null.
        if(sleepItem == null || sleepItem.length < 14){
            return sleepModel;
        }

        byte[] sleepdata = DataUtil.readByteArry(sleepItem,2,sleepItem.length - 2);

        System.out.println("睡眠数据包："+DataUtil.byteToHex(sleepItem));
        System.out.println("睡眠数据包长度："+sleepdata.length);

        if(sleepdata.length < 12){
            return sleepModel;
        }

        int index = 0;

        //第一个字节内容为：睡眠id
        byte[] idby = DataUtil.readByteArry(sleepdata,index,1);
        int sleepid = DataUtil.bytesIntLittle(idby,1);
        sleepModel.setSleepid(sleepid);

        //第二个字节内容为：睡眠类型
        byte[] typby = DataUtil.readByteArry(sleepdata,++index,1);
        int sleeptyp = DataUtil.bytesIntLittle(typby,1);
        sleepModel.setSleeptype(sleeptyp);

        //接下来4个字节内容为：睡眠开始时间
        byte[] startby = DataUtil.readByteArry(sleepdata,++index,4);
        int start = DataUtil.bytesIntLittle(startby,4);
        sleepModel.setStarttime(start);

        //接下来4个字节内容为：睡眠结束时间
        byte[] endby = DataUtil.readByteArry(sleepdata,index += 4,4);
        int end = DataUtil.bytesIntLittle(endby,4);
        sleepModel.setEndtime(end);

        //接下来2个字节内容为：总睡眠时间
        byte[] totaltby = DataUtil.readByteArry(sleepdata,index += 4,2);
        byte[] hby = DataUtil.readByteArry(totaltby,0,1);
        byte[] mby = DataUtil.readByteArry(totaltby,1,1);

        int total_h = DataUtil.bytesIntLittle(hby,1);
        int total_m = DataUtil.bytesIntLittle(mby,1);
        sleepModel.setTotal(total_h + ":" + total_m);


        // At this point index is 10. Each stage field is read only if at least 4 bytes remain
        // past index, so the deep-sleep field needs at least 14 data bytes.
        if(index + 4 > sleepdata.length){
            return sleepModel;
        }

        //接下来2个字节内容为：深度睡眠
        byte[] deeptby = DataUtil.readByteArry(sleepdata,index += 2,2);
        byte[] dhby = DataUtil.readByteArry(deeptby,0,1);
        byte[] dmby = DataUtil.readByteArry(deeptby,1,1);

        int d_h = DataUtil.bytesIntLittle(dhby,1);
        int d_m = DataUtil.bytesIntLittle(dmby,1);

        sleepModel.setDeepsleep(d_h + ":" + d_m);


        // Each guard adds 4 because index still points at the previous 2-byte field, which must be
        // skipped before the next 2 bytes. Light sleep needs 16 data bytes, REM 18 and awake 20,
        // and an early return leaves the later fields unset.
        if(index + 4 > sleepdata.length){
            return sleepModel;
        }

        //接下来2个字节内容为：浅度睡眠
        byte[] shalltby = DataUtil.readByteArry(sleepdata,index += 2,2);
        byte[] shby = DataUtil.readByteArry(shalltby,0,1);
        byte[] smby = DataUtil.readByteArry(shalltby,1,1);

        int s_h = DataUtil.bytesIntLittle(shby,1);
        int s_m = DataUtil.bytesIntLittle(smby,1);

        sleepModel.setLightsleep(s_h + ":" + s_m);

        if(index + 4 > sleepdata.length){
            return sleepModel;
        }

        //接下来2个字节内容为：动眼睡眠
        byte[] qeyetby = DataUtil.readByteArry(sleepdata,index += 2,2);
        byte[] qhby = DataUtil.readByteArry(qeyetby,0,1);
        byte[] qmby = DataUtil.readByteArry(qeyetby,1,1);

        int q_h = DataUtil.bytesIntLittle(qhby,1);
        int q_m = DataUtil.bytesIntLittle(qmby,1);

        sleepModel.setRem(q_h + ":" + q_m);


        if(index + 4 > sleepdata.length){
            return sleepModel;
        }

        //接下来2个字节内容为：清醒
        byte[] awktby = DataUtil.readByteArry(sleepdata,index += 2,2);
        byte[] whby = DataUtil.readByteArry(awktby,0,1);
        byte[] wmby = DataUtil.readByteArry(awktby,1,1);

        int w_h = DataUtil.bytesIntLittle(whby,1);
        int w_m = DataUtil.bytesIntLittle(wmby,1);
        sleepModel.setSober(w_h + ":" + w_m);


        // Moves past the awake field, so index marks where the state samples begin: 20 when every
        // field is present.
        index += 2;

        System.out.println("index=="+index+"==="+(sleepdata.length - index));

        // When nothing follows the awake field, the item is returned without a state list being
        // set.
        if(index >= sleepdata.length){
            return sleepModel;
        }

        //最后的数据为：睡眠状态
        byte[] states = DataUtil.readByteArry(sleepdata,index,sleepdata.length - index);
        // Each sample is a 4-byte time and a 1-byte status; for example, 12 remaining bytes give 2
        // samples and the last 2 bytes are dropped.
        int statecount = states.length / 5;


        List<SleepState> stateList = new ArrayList<>();

        for(int s = 0;s < statecount;s++){

            int redcount = s * 5;

            if(redcount < states.length){

                byte[] state = DataUtil.readByteArry(states,redcount,5);

                byte[] time = DataUtil.readByteArry(state,0,4);
                byte[] st = DataUtil.readByteArry(state,4,1);

                long timel = DataUtil.bytesIntLittle(time,4);
                int status = DataUtil.bytesIntLittle(st,1);

                SleepState sleepState = new SleepState(timel,status);
                stateList.add(sleepState);

                Log.e("睡眠状态: ","睡眠===="+state);
            }
        }

        // The list is set even when empty, as when only 1 to 4 bytes follow the awake field.
        sleepModel.setList(stateList);

        return sleepModel;
    }
}
