/*
 * Offers a callback interface over health requests. Each method starts one request and returns a
 * RequestTask handle, and its OnRequestCallBack is typed with the same payload that
 * IHealthProvider wraps in ResultBody. In several places the argument types differ from the
 * matching provider method, as noted at those methods.
 */
package com.bralelio.net.health;

import com.bralelio.net.model.health.HealthParams;
import com.bralelio.net.model.health.SleepItem;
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
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.RequestTask;

import java.util.List;

public interface IHealthService {

    /**
     * postHealth, postWater and postWeight all take the same HealthParams type, and their
     * signatures are otherwise identical.
     */
    RequestTask postHealth(HealthParams params, OnRequestCallBack<String> mCallback);

    RequestTask postWater(HealthParams params, OnRequestCallBack<String> mCallback);

    RequestTask postWeight(HealthParams params, OnRequestCallBack<String> mCallback);

    //睡眠
    RequestTask postSleepDatas(List<SleepItem> list, OnRequestCallBack<String> mCallback);

    /**
     * Needs no input, matching the provider's parameterless sleep-date endpoint.
     */
    RequestTask getSleepDate(OnRequestCallBack<List<Long>> callback);

    RequestTask getDaySleep(long timestamp, OnRequestCallBack<SleepDayData> mCallback);


    /**
     * getSleepDatas has the same argument and callback types as this method.
     */
    RequestTask getMonthSleep(int page, OnRequestCallBack<SleepMonthData> mCallback);

    RequestTask getWeekSleep(int page, OnRequestCallBack<SleepWeekData> mCallback);
    //睡眠

    RequestTask getSleepDatas(int page, OnRequestCallBack<SleepMonthData> mCallback);

    /**
     * Takes a TaRecordParams object, whereas the provider's getTotalRecords takes a map of string
     * query values.
     */
    RequestTask getTotalRecords(TaRecordParams params, OnRequestCallBack<TotalRecord> mCallback);

    RequestTask getTrainClsTypes(OnRequestCallBack<List<TrianClsType>> mCallback);

    RequestTask postSport(SportParams params, OnRequestCallBack<String> callback);

    RequestTask getLocations(String timestamp, OnRequestCallBack<List<PLatlon>> callback);

    RequestTask upLoactions(LocationPlatParams params, OnRequestCallBack<String> callback);

    RequestTask getWeightHome(OnRequestCallBack<WeightBody> callback);

    /**
     * year and month are ints here, while the provider's weight-month endpoint declares them as
     * strings.
     */
    RequestTask getWeightMonthDes(int year, int month, OnRequestCallBack<WeightMonth> callBack);

    /**
     * time is a long here, while the provider's weight-day endpoint takes a String efdate.
     */
    RequestTask getWeightDayDes(long time, OnRequestCallBack<List<WeightDayItem>> callBack);

    RequestTask getWeightReport(OnRequestCallBack<WeightReportBody> callBack);

    /**
     * The long timestamp matches the type of the provider's water-detail efdate.
     */
    RequestTask getWaterDetail(long time, OnRequestCallBack<WaterDay> callBack);

    /**
     * Unlike getWeightMonthDes, this takes year and month as strings, the same as the provider.
     */
    RequestTask getWaterMonthDes(String year, String month, OnRequestCallBack<List<WaterMItem>> callBack);
}
