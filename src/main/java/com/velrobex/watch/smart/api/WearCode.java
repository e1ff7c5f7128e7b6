/*
 * Holds the two-byte codes for exchanges between phone and watch, the ids of the data types read
 * from the watch, and two file model ids.
 */
package com.velrobex.watch.smart.api;

public class WearCode {
    //手机读取手表数据
    public static final byte[] HISTORY = new byte[]{0, 1};
    //手机发送音乐播放器状态
    public static final byte[] MUSIC = new byte[]{4, 33};
    //表盘
    public static final byte[] DIAL = new byte[]{-86, -86};
    //固件升级
    public static final byte[] OTA = new byte[]{-69, -69};

    public static final int OTA_TYPE = 1;

    public static final int STEPS = 0;
    public static final int DISTANCE = 1;
    public static final int CALORIE = 2;
    public static final int STANDS = 3;
    public static final int BURTIME = 4;
    public static final int HEART = 5;
    public static final int BLOOD = 6;
    public static final int PRESSURE = 7;
    public static final int SPORT = 123;
    public static final int SLEEP = 124;
    /**
     * Lists the ten data type ids in this order. The ids are not contiguous, since SPORT and SLEEP
     * are 123 and 124, so an id cannot serve as an index into this array.
     */
    public static final int[] TYPES = {STEPS, DISTANCE, CALORIE, STANDS, BURTIME, HEART, BLOOD, PRESSURE, SPORT, SLEEP};

    public static final int FILE_MODEL_LE = 1;
    public static final int FILE_MODEL_SPP = 2;


}
