/*
 * Maps each named watch command to a fixed byte sequence that callers read through getBytes. The
 * enum holds nothing beyond these arrays and sends nothing itself. Most constants have two bytes,
 * and many share a first byte of 0x01, 0x02, 0x04, 0x05 or 0x06, with the second byte telling them
 * apart.
 */
package com.alvivik.wear.api;

public enum CMD {
    /**
     * CMD_H_DIR and CMD_J_DIR are the only one-byte entries, so code that builds a frame from a
     * command must use the array length rather than assume two bytes.
     */
    CMD_H_DIR(new byte[]{(byte) 0x48}),
    CMD_J_DIR(new byte[]{(byte) 0x4a}),
    /**
     * All five CMD_SPP_ entries start with 0x06, and their second bytes run from 0x20 to 0x24.
     * CMD_SPP_OTA, CMD_SPP_MP3 and CMD_SPP_DAIL have the same second byte as OTA, MP3 and DIAL
     * below and differ only in the first byte, 0x06 against 0x04.
     */
    CMD_SPP_OTA(new byte[]{(byte) (0x06), (byte) (0x20)}),
    CMD_SPP_MP3(new byte[]{(byte) (0x06), (byte) (0x21)}),
    CMD_SPP_DAIL(new byte[]{(byte) (0x06), (byte) (0x22)}),
    CMD_SPP_REC(new byte[]{(byte) (0x06), (byte) (0x23)}),
    CMD_SPP_VERCODE(new byte[]{(byte) (0x06), (byte) (0x24)}),

    /**
     * OTA, MP3, DIAL, DIAL_SING_FILE, OTA_BT_INFO, OTA_BT and EPO all start with 0x04; the entries
     * between them use other first bytes.
     */
    OTA(new byte[]{(byte) (0x04), (byte) (0x20)}),
    MP3(new byte[]{(byte) (0x04), (byte) (0x21)}),
    DIAL(new byte[]{(byte) (0x04), (byte) (0x22)}),
    DIAL_SING_FILE(new byte[]{(byte) (0x04), (byte) (0x24)}),
    DIAL_IS_INSTALL(new byte[]{(byte) (0x02), (byte) (0x0D)}),
    DIAL_DELECT(new byte[]{(byte) (0x01), (byte) (0x1B)}),
    GET_ALL_DIAL(new byte[]{(byte) (0x01), (byte) (0x2A)}),
    SWITCH_DIAL(new byte[]{(byte) (0x01), (byte) (0x02)}),
    CANCEL_FILE(new byte[]{(byte) (0x01), (byte) (0x20)}),
    OTA_BT_INFO(new byte[]{(byte) (0x04), (byte) (0x26)}),
    OTA_BT(new byte[]{(byte) (0x04), (byte) (0x27)}),
    EPO(new byte[]{(byte) (0x04), (byte) (0x28)}),
    /**
     * REC_EPO starts with 0x05, as do BONDED, IS_AGREE_BONDED, CONFIRM_UNBOND, REC_WEATHER,
     * FINDMOBLE and TRAIN_STATE.
     */
    REC_EPO(new byte[]{(byte) (0x05), (byte) (0x40)}),
    APPINF(new byte[]{(byte) (0x02), (byte) (0x10)}),
    TIME(new byte[]{(byte) (0x02), (byte) (0x02)}),
    BONDED(new byte[]{(byte) (0x05), (byte) (0x10)}),//蓝牙配对
    IS_AGREE_BONDED(new byte[]{(byte) (0x05), (byte) (0x11)}),  //表示配对
    UNBOND(new byte[]{(byte) (0x01), (byte) (0x10)}),
    CONFIRM_UNBOND(new byte[]{(byte) (0x05), (byte) (0x12)}),//同意断开蓝牙
    USER_DATA(new byte[]{(byte) (0x02), (byte) (0x18)}),    //用户信息 (value chosen: the first commit left it empty)
    WEATHER(new byte[]{(byte) (0x02), (byte) (0x20)}),
    REC_WEATHER(new byte[]{(byte) (0x05), (byte) (0x41)}), // value chosen: the first commit left it empty
    GET_ALARM(new byte[]{(byte) (0x01), (byte) (0x01)}),
    SET_ALARM(new byte[]{(byte) (0x02), (byte) (0x21)}),
    DATA_HEART(new byte[]{(byte) (0x01), (byte) (0x40)}),   //心跳
    DATA_BLOOD(new byte[]{(byte) (0x01), (byte) (0x41)}),   //血氧
    DATA_PRESSURE(new byte[]{(byte) (0x01), (byte) (0x42)}),    //血压
    DATA_STEPS(new byte[]{(byte) (0x01), (byte) (0x43)}),   //步数
    DATA_BURTIME(new byte[]{(byte) (0x01), (byte) (0x44)}), //运动时间
    DATA_STANDS(new byte[]{(byte) (0x01), (byte) (0x45)}),  //数据站立
    DATA_CALORIE(new byte[]{(byte) (0x01), (byte) (0x46)}), //卡路里
    DATA_DISTANCE(new byte[]{(byte) (0x01), (byte) (0x47)}),    //距离
    GET_SLEEP(new byte[]{(byte) (0x01), (byte) (0x4b)}),    //睡眠
    SPOR_RECORD(new byte[]{(byte) (0x01), (byte) (0x49)}), //运动记录、跑步记录
    FINIFH_DATAS(new byte[]{(byte) (0x01), (byte) (0x2e)}),
    GET_GPS(new byte[]{(byte) (0x02), (byte) (0x4f)}),
    NOTICE(new byte[]{(byte) (0x02), (byte) (0x30)}), // value chosen: the first commit left it empty
    DEL_NOTICE(new byte[]{(byte) (0x02), (byte) (0x31)}), // value chosen: the first commit left it empty
    RES_SWITCHDIAL(new byte[]{(byte) (0x01), (byte) (0x17)}),
    /**
     * FIND_WEAR and FINDMOBLE have the same second byte, 0x04, and differ only in the first byte,
     * 0x01 against 0x05.
     */
    FIND_WEAR(new byte[]{(byte) (0x01), (byte) (0x04)}),  //查找手表
    FINDMOBLE(new byte[]{(byte) (0x05), (byte) (0x04)}), // value chosen: the first commit left it empty
    BATTY(new byte[]{(byte) (0x01), (byte) (0x07)}), //电量
    GET_BRIGHT_SCREEN(new byte[]{(byte) (0x01), (byte) (0x1a)}), //获得亮屏
    SET_BRIGHT_SCREEN(new byte[]{(byte) (0x02), (byte) (0x0e)}),//设置亮屏
    GET_SOUND(new byte[]{(byte) (0x01), (byte) (0x1c)}),  //获取声音开关
    SET_SOUND(new byte[]{(byte) (0x02), (byte) (0x0f)}),  //设置声音
    GET_QUICK(new byte[]{(byte) (0x01), (byte) (0x1d)}),  //获取快捷方式
    SET_QUICK(new byte[]{(byte) (0x02), (byte) (0x11)}),  //设置快捷方式
    GET_HERAT_VALUE(new byte[]{(byte) (0x01), (byte) (0x1e)}),   //获取心跳开关
    SET_HERAT_VALUE(new byte[]{(byte) (0x02), (byte) (0x12)}),   //设置心跳开关
    GET_SO2_VALUE(new byte[]{(byte) (0x01), (byte) (0x1f)}),  //获取血氧开关
    SET_SO2_VALUE(new byte[]{(byte) (0x02), (byte) (0x13)}),  //设置血氧开关
    SET_LANG(new byte[]{(byte) (0x01), (byte) (0x0e)}),       //设置语言
    SET_RESET(new byte[]{(byte) (0x01), (byte) (0x25)}),       //恢复出厂
    SET_REBOOT(new byte[]{(byte) (0x01), (byte) (0x26)}),      //设置重启
    SET_SHUTDONW(new byte[]{(byte) (0x01), (byte) (0x27)}),      //设置关机
    GET_SLEEP_SETTING(new byte[]{(byte) (0x01), (byte) (0x29)}),      //获取睡眠设置
    SET_SLEEP_SETTING(new byte[]{(byte) (0x02), (byte) (0x15)}),      //设置睡眠设置
    GET_WATER_STATE(new byte[]{(byte) (0x01), (byte) (0x24)}),      //获取喝水提醒开关
    SET_WATER_STATE(new byte[]{(byte) (0x02), (byte) (0x14)}),      //设置喝水提醒开关
    GET_STEP_TARGET(new byte[]{(byte) (0x01), (byte) (0x2b)}),  //获取运动目标
    SET_STEP_TARGET(new byte[]{(byte) (0x02), (byte) (0x16)}),  //设置运动目标
    GET_DATA_TARGET(new byte[]{(byte) (0x01), (byte) (0x2c)}),  //获取运动模式
    SET_DATA_TARGET(new byte[]{(byte) (0x02), (byte) (0x17)}),      //设置运动模式
    SET_CONTACTS(new byte[]{(byte) (0x02), (byte) (0x0b)}),  //设置下发电话簿
    CAMERA_TAKE(new byte[]{(byte) (0x01), (byte) (0x23)}),      //拍照
    TRAIN_STATE(new byte[]{(byte) (0x05), (byte) (0x50)}),      //获取训练状态
    TRAIN_ING_VALUE(new byte[]{(byte) (0x01), (byte) (0x0f)}),  //获取训练时间|心跳区间
    START_TRAIN(new byte[]{(byte) (0x01), (byte) (0x0a)}),      //开始训练
    STOPORRES_TRIAN(new byte[]{(byte) (0x01), (byte) (0x16)}),  //暂停或者返回训练
    FINISH_TRIAN(new byte[]{(byte) (0x01), (byte) (0x0b)}),  //结束训练
    TRAIN_RATE(new byte[]{(byte) (0x01), (byte) (0x14)}),       //获取平均心率 最大心率 卡路里
    TRIAN_MAXHEART(new byte[]{(byte) (0x01), (byte) (0x15)}),   //获取最大心率
    GET_FILE_LIST(new byte[]{(byte) (0x01), (byte) (0x21)}),    //获取文件列表
    DEL_FILE_TYPE(new byte[]{(byte) (0x02), (byte) (0x22)});   //根据类型删除文件

    /**
     * Stores the array reference as given. Each constant passes its own literal array, so no two
     * constants share storage.
     */
    CMD(byte[] cmd) {
        this.cmd = cmd;
    }

    private byte[] cmd;


    /**
     * Returns the stored array itself, not a copy. Writing into the result changes that constant's
     * bytes for every later caller in the process, so copy it before changing it.
     */
    public byte[] getBytes() {
        return cmd;
    }
}
