/*
 * Parses a raw byte array into a dial count plus a list of dial ids through formatWatchId.
 */
package com.velrobex.watch.smart.model.dial;

import com.velrobex.watch.common.util.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class WatchID {
    private int count;              //表盘数量
    private List<Integer> watchIds;

    public WatchID() {
    }

    public WatchID(int count, List<Integer> watchIds) {
        this.count = count;
        this.watchIds = watchIds;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Integer> getWatchIds() {
        return watchIds;
    }

    public void setWatchIds(List<Integer> watchIds) {
        this.watchIds = watchIds;
    }

    /**
     * The first byte is converted to the count, and the remaining bytes are read as 2-byte ids
     * through DataUtil. For example, a 6-byte input gives (6 - 1) / 2 = 2 ids, and the last odd
     * byte is ignored. The count comes from the first byte and is not compared with the number of
     * ids parsed.
     */
    public static WatchID formatWatchId(byte[] datas){
        WatchID watchID = new WatchID();
        if (null == datas || 0 == datas.length) {
            // For null or empty input, the result keeps count 0 and a null id list, while any
            // non-empty input gets a non-null list.
            return watchID;
        }

        //解析id数量
        byte[] cdata = DataUtil.readByteArry(datas, 0, 1);
        int idCount = DataUtil.bytesIntLittle(cdata, 1);
        watchID.setCount(idCount);

        List<Integer> ids = new ArrayList<>();
        //解析id列表
        if (datas.length > 1) {
            int count = (datas.length - 1) / 2;
            byte[] newdata = DataUtil.readByteArry(datas, 1, datas.length - 1);
            for (int i = 0; i < count; i++) {
                byte[] id = DataUtil.readByteArry(newdata, i * 2, 2);
                int watchid = DataUtil.bytesIntLittle(id, 2);
                ids.add(watchid);
            }
        }
        watchID.setWatchIds(ids);
        return watchID;
    }
}
