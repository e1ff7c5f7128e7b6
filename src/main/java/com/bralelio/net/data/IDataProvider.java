/*
 * Retrofit interface that maps each DataAPI path to a GET whose arguments become query parameters.
 * Every method returns an Observable of ResultBody around the payload, which DataService
 * subscribes to. The key named in @Query is what is sent, and in places it differs from the Java
 * parameter name.
 */
package com.bralelio.net.data;

import com.bralelio.net.model.ResultBody;
import com.bralelio.net.model.heart.HeartBody;
import com.bralelio.net.model.heart.HeartHourItem;
import com.bralelio.net.model.home.HomeData;
import com.bralelio.net.model.step.DataDayValue;
import com.bralelio.net.model.step.MonthStep;
import com.bralelio.net.model.step.WeekStep;
import com.bralelio.net.model.step.item.HourItem;
import com.bralelio.net.model.step.item.WeekItem;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface IDataProvider {
    @GET(DataAPI.HOME_DATA)
    Observable<ResultBody<HomeData>> getHomeData();

    @GET(DataAPI.GET_DAY_DATA)
    Observable<ResultBody<List<DataDayValue>>> getHistoryDays(@Query("measuretype") int measuretype, @Query("page") int page);

    /**
     * The key sent is lowercase effdate, whatever name the caller uses for the date.
     */
    @GET(DataAPI.GET_HOUR_DATA)
    Observable<ResultBody<List<HourItem>>> getHistoryHours(@Query("effdate") String effdate, @Query("measuretype") int measuretype);

    @GET(DataAPI.GET_WEEK_DATA)
    Observable<ResultBody<List<WeekStep>>> getHistoryWeek(@Query("measuretype") int measuretype, @Query("page") int page);

    /**
     * The Java parameter is named effdate, but the query key sent is durtime.
     */
    @GET(DataAPI.GET_WEEKDES_DATA)
    Observable<ResultBody<List<WeekItem>>> getHistoryWeekDes(@Query("durtime") String effdate, @Query("measuretype") int measuretype);

    /**
     * Bound to the path held in GET_MONTHDES_DATA, and only page is sent.
     */
    @GET(DataAPI.GET_MONTHDES_DATA)
    Observable<ResultBody<MonthStep>> getHistoryMonth(@Query("page") int page);

    /**
     * rows is sent as its own query value beside page, which no other method here does.
     */
    @GET(DataAPI.GET_HEARTLIST)
    Observable<ResultBody<HeartBody>> getHistoryHeartList(@Query("page") int page, @Query("rows") int rows);

    /**
     * The key sent is durtime, as in getHistoryWeekDes.
     */
    @GET(DataAPI.GET_HEART_HOUR)
    Observable<ResultBody<List<HeartHourItem>>> getHistoryHeartDes(@Query("durtime") String effdate);
}
