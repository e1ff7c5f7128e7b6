/*
 * Collects the route path strings for the watch screens, each written as /watch/ followed by a
 * screen class name, for use with the router. WatchProvider registers sixteen of them as
 * interceptor paths. Some constant names differ from their paths, as TRAIN_RESULT does with
 * RecordMapActivity, so callers need the constants rather than retyped strings.
 */
package com.velrobex.watch.smart.api;

public final class WatchHostUrl {
    /**
     * 扫描配对
     */
    public static final String WATCH_SCAN_DEVICE ="/watch/ScanDeviceActivity";
    /**
     * 取消配对
     */
    public static final String WATCH_UNBIND_DEVICE = "/watch/UnBondWearAcitivty";

    /**
     * 手表绑定设备
     */
    public static final String WATCH_BIND_DEVICE = "/watch/BondDeviceActivity";

    /**
     * 声音与振动
     */
      public static final String WATCH_SETTING_SOUND = "/watch/SoundVibActivity";

    /**
     * 血氧设置
     */
    public static final String WATCH_SETTING_SAOSETTING = "/watch/Sao2SettingActivity";

    /**
     * 快捷设置
     */
    public static final String WATCH_SETTING_QUICKASSIST = "/watch/QuickAssistActivity";

    /**
     * 喝水设置
     */
    public static final String WATCH_SETTING_DRINKWATER = "/watch/DrinkWaterActivity";

    /**
     * 常亮时间
     */
    public static final String WATCH_SETTING_BRIGHT = "/watch/BrightActivity";

    /**
     * 心跳设置
     */
    public static final String WATCH_SETTING_HEARTSETTING = "/watch/HeartSettingActivity";


    /**
     * 启动运动
     */
    public static final String SPORT_INIT = "/watch/InitSportActivity";

    /**
     * 所有训练记录
     */
    public static final String TRAIN_ALLRECORD = "/watch/TrainAllRecordActivity";

    /**
     * 训练结果
     */
    public static final String TRAIN_RESULT = "/watch/RecordMapActivity";


    /**
     * 上次连接记录
     */
    public static final String WATCH_LAST_DEVICE = "/watch/LastDeviceActivity";
    /**
     * 固件升级
     */
    public static final String UPDATE_DEVICE="/watch/UpdateDeviceActivity";

    /**
     * 查找手表
     */
    public static final String  FIND_WATCH="/watch/FindWatchActivity";

    /**
     * 音乐
     */
    public static final String WATCH_MUSIC = "/watch/WatchMusicActivity";

    /**
     * 系统设置
     */
    public static final String WATCH_SETTING_SYSTEM = "/watch/WatchSystemActivity";
    /**
     * 关于设备
     */
    public static final String ABOUT_DEVICE = "/watch/AboutDeviceActivity";
    /**
     * 帮助中心
     */
    public static final String HELP_MAIN = "/watch/NewHelperActivity";

    /**
     * Help web route kept beside HELP_MAIN; neither is among the paths WatchProvider registers.
     */
    public static final String HELP_WEB = "/watch/HelpWebActivity";

    /**
     * 联系人相关
     */
    public static final String CONTACTS_LIST = "/watch/ContactsListActivity";

    /**
     * EDIT_CONTACTS and SYS_CONTACTS belong with the contacts group above, and of those three only
     * CONTACTS_LIST is registered as an interceptor path.
     */
    public static final String EDIT_CONTACTS = "/watch/EditContactsActivity";

    public static final String SYS_CONTACTS = "/watch/ContactssysActivity";
    /**
     * 闹钟相关
     */

    public static final String ALARM_LIST = "/watch/AlarmActivity";

    /**
     * Edit route paired with ALARM_LIST; neither alarm path is registered by WatchProvider.
     */
    public static final String ALARM_EDIT = "/watch/EditAlramActivity";

    /**
     * 拍照
     */
    public static final String CAMERA_TAKE = "/watch/XCameraActivity";
    /**
     * 训练相关
     */
    public static final String TRAIN_SPORT = "/watch/TrainActivity";
    /**
     * These training routes, like TRAIN_SPORT, are not interceptor paths, unlike TRAIN_ALLRECORD
     * and TRAIN_RESULT.
     */
    public static final String TRAIN_RECORD_TYPE = "/watch/TrainRecordTypeActivity";
    public static final String TRAIN_RECORD = "/watch/TrainRecordActivity";
    public static final String TRAIN_SELECT = "/watch/CheckTrainActivity";
    public static final String TRAIN_SETTING = "/watch/TrainSettingActivity";
    public static final String TRAIN_SHARAP = "/watch/SharepTrainActivity";

    /**
     * 睡眠相关
     */
    public static final String SLEEP_SETTING = "/watch/SleepSettingActivity";
    /**
     * Detail route paired with SLEEP_SETTING; neither sleep path is registered as an interceptor
     * path.
     */
    public static final String SLEEP_DETAIL = "/watch/SleepDetailActivity";

    /**
     * 表盘相关
     */
    public static final String DIAL_MANAGER="/watch/FaceManageActivity";
    /**
     * W3 专用
     */
    public static final String DIAL_W3_MANAGER = "/watch/W3DailListActivity";
    /**
     * Of the dial routes, only DIAL_MANAGER and DIAL_W3_MANAGER are registered as interceptor
     * paths; these three are not.
     */
    public static final String DIAL_ALLLIST = "/watch/AllDialActivity";
    public static final String DIAL_CUSTOM = "/watch/CustomDialActivity";
    public static final String DIAL_DETAIL = "/watch/DialDetailsActivity";

    public static final boolean HUAWEI =true;

}
