/*
 * Callback-style contract for home, step and heart-rate history requests. Each method takes its
 * query values and an OnRequestCallBack typed to the decoded payload, and returns a RequestTask
 * for the request it starts. DataService implements it on top of IDataProvider.
 */
package com.bralelio.net.data;

import com.bralelio.net.model.heart.HeartBody;
import com.bralelio.net.model.heart.HeartHourItem;
import com.bralelio.net.model.home.HomeData;
import com.bralelio.net.model.step.DataDayValue;
import com.bralelio.net.model.step.MonthStep;
import com.bralelio.net.model.step.WeekStep;
import com.bralelio.net.model.step.item.HourItem;
import com.bralelio.net.model.step.item.WeekItem;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.RequestTask;

import java.util.List;

public interface IDataService {
    RequestTask getHomeData(OnRequestCallBack<HomeData> callBack);

    /**
     * pageNum is passed through as the page query value.
     */
    RequestTask getHistoryDays(int measureType, int pageNum, OnRequestCallBack<List<DataDayValue>> callBack);

    RequestTask getHistoryHours(String effDate, int measureType, OnRequestCallBack<List<HourItem>> callBack);

    RequestTask getHistoryWeek(int measureType, int pageNum, OnRequestCallBack<List<WeekStep>> callBack);

    /**
     * DataService sends this effDate as the durtime query, and does the same for
     * getHistoryHeartDes.
     */
    RequestTask getHistoryWeekDes(String  effDate, int measureType, OnRequestCallBack<List<WeekItem>> callBack);

    RequestTask getHistoryMonth(int pageNum, OnRequestCallBack<MonthStep> callBack);

    RequestTask getHistoryHeartList(int pageNum, int rows, OnRequestCallBack<HeartBody> callBack);

    RequestTask getHistoryHeartDes(String  effDate, OnRequestCallBack<List<HeartHourItem>> callBack);
}
