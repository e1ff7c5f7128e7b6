/*
 * Holds the relative endpoint paths the health client uses for measurement uploads, weight and
 * water queries, training records and tracks, and sleep data. All values are plain path strings
 * beginning with /api, grouped under the measure3, train2 and sleep prefixes. GET_SLEEP and
 * GET_MONTH_SLEEP hold the same path, so changing one does not change the other.
 */
package com.bralelio.net.health;

import com.bralelio.net.api.HostApi;

/**
 * Extends HostApi, so callers reach these paths together with whatever HostApi itself declares;
 * the class adds only static constants.
 */
public class HealthAPI extends HostApi {
    /**
     * 上传基础数据
     */
    public static final String ADD_MEASURE="/api/measure3/add";

    /**
     * 获取最新的体重
     */
    public static final String GET_HOMEWEIGTH="/api/measure3/getLastWeight";
    /**
     * 获取指定某天的体重
     */
    public static final String GET_WEIGHT_DAY="/api/measure3/getWeightDay";
    /**
     * 获取指定某月的体重信息
     */
    public static final String GET_WEIGHT_MONTH="/api/measure3/getWeightMonth";
    /**
     * 获得体重报告
     */
    public static final String GET_WEIGHT_REPORT="/api/measure3/getWeightReport";

    /**
     * 获取指定日期的饮水详情
     */
    public static final String GET_WATER="/api/measure3/getwaterdtl";

    /**
     * 获取月饮水详情
     */
    public static final String GET_WATER_MONTH="/api/measure3/getwatermonth";


    /**
     * 添加 体育设备运动记录 地址
     */
    public static final String ADD_SPORT="/api/train2/add";

    /**
     * 根据产品ID 获取过往的运动记录
     */
    public static final String GET_RECORD_GROUP="/api/train2/get3";
    /**
     * 设置运动的轨迹
     */
    public static final String UP_LOCATIONS="/api/train2/uplocation";
    /**
     * 获取运动轨迹
     */
    public static final String GET_LOCATION="/api/train2/getLocations";
    /**
     * 获取当前用户的运动类型
     */
    public static final String GET_USER_TRANTYPE="/api/train2/getUserTrainTypes";
    /**
     * 上传睡眠数据
     */
    public static final String UP_SLEEP="/api/sleep/add";

    /**
     * 获取用户有睡眠月份记录
     */
    public static final String GET_SLEEP="/api/sleep/month";
    /**
     *获取用户的有睡眠月份
     */
    public static final String GET_MONTH_SLEEP="/api/sleep/month";
    /**
     *获取按天获取睡眠信息
     */
    public static final String GET_DATE_SLEEP="/api/sleep/effdate";

    /**
     * 获取睡眠日质量统计
     */
    public static final String GET_DAY_SLEEP="/api/sleep/daily";

    /**
     * 获取某周的睡眠质量
     */
    public static final String GET_WEEK_SLEEP="/api/sleep/weekly";
}
