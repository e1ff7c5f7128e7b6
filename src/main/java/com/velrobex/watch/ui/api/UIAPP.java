/*
 * Route path strings, one per screen, which callers pass to FRouter.build to open that screen. For
 * example, WeatherPage opens AIR_WEB with a "url" string extra.
 */
package com.velrobex.watch.ui.api;

/**
 * Holds only static constants that share the "/ui/" prefix. Being final, it cannot be subclassed.
 */
public final class UIAPP {
    //首页开始启动页面
    public static final String LAUNCHER = "/ui/launcher";
    public static final String HOME_URL = "/ui/homeactivity";
    public static final String SYS_SETING = "/ui/SystemSettingActivity";
    //隐私协议
    public static final String PRIVACY_AGREE_URL = "/ui/PrivacyAgreActivity";
    //AirWebViewActivity
    public static final String AIR_WEB = "/ui/AirWebViewActivity";
    public static final String FEEDBACK = "/ui/FeedBackActivity";
    //OTA APP update
    public static final String UPTATE = "/ui/UpdateActivity";

    public static final String ABOUT="/ui/AboutActivity";
    public static final String PERMISSION="/ui/PermissionActivity";

    public static final String QRCODE_SCAN_URL="/ui/QRCodeScanActivity";

    public static final String SETP_DATA = "/ui/StepDataActivity";
    public static final String SET_TARGET_SETTING = "/ui/StepTargetActivity";
    public static final String DATA_TARGET_SETTING = "/ui/DataTargetActivity";

    public static final String SLEEP_DATA_UI="/ui/SleepDataActivity";
    //WaterWatchSetActvity
    public static final String WATER_SET="/ui/WaterWatchSetActvity";

    public static final String MESSAGE_NOTICE="/ui/MessageActivity";
    //UnitsActivity
    public static final String UNIT_SETTING="/ui/UnitsActivity";

}
