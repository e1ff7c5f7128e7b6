/*
 * Relative endpoint paths for home data, step history and heart-rate history, referenced by the
 * request annotations in IDataProvider. The class extends HostApi, inheriting its host and page
 * URL constants.
 */
package com.bralelio.net.data;

import com.bralelio.net.api.HostApi;

public class DataAPI extends HostApi {
    /**
     * This path sits under /homeconfig, while the history paths share /api/measure3.
     */
    public static final String HOME_DATA = "/homeconfig/api/gethomedata2";  //主页数据

    public static final String GET_DAY_DATA = "/api/measure3/getsteps";   //按每天查询

    public static final String GET_WEEK_DATA = "/api/measure3/getstepsweeks";   //按每周查询

    /**
     * IDataProvider.getHistoryMonth uses this path and sends only a page value.
     */
    public static final String GET_MONTHDES_DATA = "/api/measure3/getstepsmonth";   //按每月查询

    public static final String GET_WEEKDES_DATA = "/api/measure3/getstepsweeksdtl";   //按天查周

    public static final String GET_HOUR_DATA = "/api/measure3/getstepshours";   //按天查

    public static final String GET_HEARTLIST = "/api/measure3/getheartlist";   //心跳按天查

    public static final String GET_HEART_HOUR = "/api/measure3/gethearthours";   //心跳按小时查


}
