/*
 * Declares the Retrofit HTTP endpoints for health data: measurement uploads, sleep records,
 * training records and their GPS points, weight history and water history. Retrofit generates the
 * implementation from these annotations. Each method yields an rx Observable of ResultBody
 * wrapping the payload type, and Body parameters are written out by whatever converter the
 * Retrofit instance is built with. The leading slash on every path makes it resolve from the host
 * root of the base URL, not relative to a base path.
 */
package com.bralelio.net.health;

import com.bralelio.net.model.ResultBody;
import com.bralelio.net.model.health.HealthParams;
import com.bralelio.net.model.health.UpSleepModel;
import com.bralelio.net.model.health.sleep.day.SleepDayData;
import com.bralelio.net.model.health.sleep.month.SleepMonthData;
import com.bralelio.net.model.health.sleep.week.SleepWeekData;
import com.bralelio.net.model.sport.LocationPlatParams;
import com.bralelio.net.model.sport.PLatlon;
import com.bralelio.net.model.sport.SportParams;
import com.bralelio.net.model.sport.TotalRecord;
import com.bralelio.net.model.sport.traincls.TrianClsType;
import com.bralelio.net.model.water.WaterDay;
import com.bralelio.net.model.water.WaterMItem;
import com.bralelio.net.model.weigth.WeightBody;
import com.bralelio.net.model.weigth.WeightDayItem;
import com.bralelio.net.model.weigth.WeightMonth;
import com.bralelio.net.model.weigth.WeightReportBody;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface IHealthProvider {

    /**
     * Sends the whole HealthParams object (device mac, measure type, unit and readings) as the
     * request body.
     */
    @POST("/api/measure3/add")
    Observable<ResultBody<String>> postHealthData(@Body HealthParams params);

    //睡眠
    @POST("/api/sleep/add")
    Observable<ResultBody<String>> upSleepDatas(@Body UpSleepModel params);

    /**
     * Takes no parameters; the payload is a bare list of Long values.
     */
    @GET("/api/sleep/effdate")
    Observable<ResultBody<List<Long>>> getSleepDate();

    /**
     * The Java parameter is named starttimestamp but goes out as the cudate query value.
     */
    @GET("/api/sleep/daily")
    Observable<ResultBody<SleepDayData>> getDaySleep(@Query("cudate") long starttimestamp);

    /**
     * Same path and model as getSleepMonthDatas below.
     */
    @GET("/api/sleep/month")
    Observable<ResultBody<SleepMonthData>> getMonthSleep(@Query("page") int page);

    /**
     * Paged like the month call: the page number is sent as an int query value.
     */
    @GET("/api/sleep/weekly")
    Observable<ResultBody<SleepWeekData>> getWeekSleep(@Query("page") int page);
    //睡眠

    @GET("/api/train2/get3")
    Observable<ResultBody<TotalRecord>> getTotalRecords(@QueryMap Map<String, String> params);

    /**
     * Takes no parameters, so the server decides which types to return.
     */
    @GET("/api/train2/getUserTrainTypes")
    Observable<ResultBody<List<TrianClsType>>> getTrainClsType();

    /**
     * The timestamp is a String, so it is sent exactly as the caller formatted it.
     */
    @GET("/api/train2/getLocations")
    Observable<ResultBody<List<PLatlon>>> getLocations(@Query("starttimestamp") String starttimestamp);

    @POST("/api/train2/add")
    Observable<ResultBody<String>> postSportRecord(@Body SportParams params);

    @POST("/api/train2/uplocation")
    Observable<ResultBody<String>> upLoactions(@Body LocationPlatParams params);


    //体重接口
    @GET("/api/measure3/getLastWeight")
    Observable<ResultBody<WeightBody>> getWeigthHome();

    /**
     * date fills the year query value and sign fills month.
     */
    @GET("/api/measure3/getWeightMonth")
    Observable<ResultBody<WeightMonth>> getWeightMonthDes(@Query("year") String date, @Query("month") String sign);

    /**
     * sign is sent as the efdate query value.
     */
    @GET("/api/measure3/getWeightDay")
    Observable<ResultBody<List<WeightDayItem>>> getWeightDayDes(@Query("efdate") String sign);

    @GET("/api/measure3/getWeightReport")
    Observable<ResultBody<WeightReportBody>> getWeightReport();

    //饮水接口
    @GET("/api/measure3/getwaterdtl")
    Observable<ResultBody<WaterDay>> getWaterDetail(@Query("efdate") long testDate);

    /**
     * Uses the same year and month query pair as getWeightMonthDes, but here the parameter names
     * match the query keys.
     */
    @GET("/api/measure3/getwatermonth")
    Observable<ResultBody<List<WaterMItem>>> getWaterMonthDes(@Query("year") String year, @Query("month") String month);

    /**
     * Hits /api/sleep/month like getMonthSleep.
     */
    @GET("/api/sleep/month")
    Observable<ResultBody<SleepMonthData>> getSleepMonthDatas(@Query("page") int page);
}
