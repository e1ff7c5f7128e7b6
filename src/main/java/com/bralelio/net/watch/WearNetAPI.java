/*
 * Holds the relative path of every watch backend endpoint as a string constant, for the Retrofit
 * annotations in IWearNetProvider, which need compile-time constants. Each path starts with a
 * slash, so Retrofit resolves it from the host root and drops any path segment of the base URL.
 */
package com.bralelio.net.watch;

import com.bralelio.net.api.HostApi;

/**
 * Values must stay static final String literals to remain usable in annotations. Paths fall under
 * /api/device for binding, /ota for firmware checks, /api/watchmarket for the dial market and
 * /api/custom for custom dials. The rest are /watch/list, /img/uploadcustwatch and
 * /api/watchbanner/get.
 */
public class WearNetAPI extends HostApi {
    /*绑定设备*/
    public static final String BIND_DEVICE = "/api/device/binddevice";
    /*切换设备*/
    public static final String SWITCH_DEVICE = "/api/device/changedevice";
    /*查询绑定列表*/
    public static final String GET_BIND_DEVICE = "/api/device/getDevices";
    /*查询是否绑定*/
    public static final String IS_BIND = "/api/device/isbind";
    /*解绑设备*/
    public static final String UNBIND_DEVICE = "/api/device/unbinddevice";
    /*OTA更新*/
    public static final String UPDATE_OTA = "/ota/get";
    /*OTA V1更新*/
    public static final String UPDATE_OTAV1 = "/ota/getV1";
    /*获取表盘列表*/
    public static final String WATCH_LIST = "/watch/list";
    /*删除已安装的表盘*/
    public static final String DEL_WATCH_ID = "/api/watchmarket/delWatchid";
    /*获取已安装的表盘列表*/
    public static final String GET_INSED_DIAL = "/api/watchmarket/getinstalls";
    /*获取标签下的表盘列表*/
    public static final String GET_MARKET_LABLE_DIAL = "/api/watchmarket/getmarketsbylabel";
    /*获取表盘详情*/
    public static final String GET_DIAL_DETAILS = "/api/watchmarket/getWatchById";
    /*获取表盘市场*/
    public static final String GET_DIAL_MARKET = "/api/watchmarket/getWatchlist";
    /*安装表盘*/
    public static final String INSTALL_DIAL = "/api/watchmarket/InstallWatch";
    /*查询watchid对应的URL*/
    public static final String GET_PIC_DIAL = "/api/watchmarket/getpicByWatchid";
    /*上传自定义表盘图片*/
    public static final String CUS_DIAL_IMG = "/img/uploadcustwatch";
    /*添加自定义表盘*/
    public static final String POST_CUS_DIAL = "/api/custom/add";
    /*删除自定义表盘*/
    public static final String DEL_CUS_DIAL = "/api/custom/del";
    /*获取自定义表盘列表*/
    public static final String GET_CUS_DIAL = "/api/custom/get";
    /*编辑自定义表盘*/
    public static final String EDIT_CUS_DIAL = "/api/custom/mid";
    /*选择自定义表盘*/
    public static final String SEL_CUS_DIAL = "/api/custom/upselected";
    /*查询多个watchid对应的已安装的表盘*/
    public static final String BYID_GET_INSTALL_DIALS = "/api/watchmarket/getinstallsbyWatchid";
    /*获取Banner数据*/
    public static final String GET_BANNER = "/api/watchbanner/get";
}
