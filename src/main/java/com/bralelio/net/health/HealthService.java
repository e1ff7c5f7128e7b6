/*
 * Implements the health requests by taking each observable from the provider and running it
 * through the same RxJava pipeline: work is subscribed on the IO scheduler, results are observed
 * on the Android main thread, and an ISubscriber forwards them to the caller's callback. Most
 * calls also get a 5-second timeout and two retries, but getSleepDate, getDaySleep, getWeekSleep
 * and getMonthSleep do not. Each method returns at once with the Subscription wrapped as a
 * RequestTask, which the caller keeps to manage the request.
 */
package com.bralelio.net.health;

import android.text.TextUtils;

import com.bralelio.net.model.health.HealthParams;
import com.bralelio.net.model.health.SleepItem;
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
import com.bralelio.net.request.ISubscriber;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.RequestTask;
import com.bralelio.net.request.RequestTaskIml;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Keeps no state besides the provider; each request builds its own subscription.
 */
public class HealthService implements IHealthService {

    //API提供者
    private IHealthProvider provider;

    /**
     * The provider supplies the observables for every request; it is not null-checked here, so a
     * null provider fails on the first call.
     */
    public HealthService(IHealthProvider provider) {
        this.provider = provider;
    }

    @Override
    public RequestTask postHealth(HealthParams params, OnRequestCallBack<String> callBack) {

        // timeout sits before retry, so each of up to three attempts gets its own 5-second limit
        // and a timeout counts as an error that starts the next attempt; the callback sees a
        // failure only after the third attempt fails, about 15 seconds in the worst case.
        // observeOn comes last so only delivery to the callback moves to the main thread.
        Subscription subscription = this.provider.postHealthData(params)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        // The Subscription is wrapped so callers hold a RequestTask rather than the RxJava type.
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask postWater(HealthParams params, OnRequestCallBack<String> callBack) {
        // Sets measuretype and unit on the caller's own params object before posting, so the
        // object keeps these values after the call and any values the caller set for them are
        // replaced.
        params.setMeasuretype(8);
        params.setUnit(8);
        return postHealth(params, callBack);
    }

    @Override
    public RequestTask postWeight(HealthParams params, OnRequestCallBack<String> callBack) {
        // Same as postWater but with 9 for both fields.
        params.setMeasuretype(9);
        params.setUnit(9);
        return postHealth(params, callBack);
    }

    @Override
    public RequestTask getWeightHome(OnRequestCallBack<WeightBody> callBack) {
        // Fetches the latest weight with no arguments, through the same timeout and retry chain.
        Subscription subscription = provider.getWeigthHome().subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask getWeightDayDes(long efdate, OnRequestCallBack<List<WeightDayItem>> callBack) {
        // The timestamp is sent as its plain decimal string, so 42 becomes "42".
        Subscription subscription = provider.getWeightDayDes("" + efdate)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask getWeightMonthDes(int year, int month, OnRequestCallBack<WeightMonth> callBack) {
        // Year and month become unpadded decimal strings, so month 3 is sent as "3", not "03".
        Subscription subscription = provider.getWeightMonthDes("" + year, "" + month)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask getWeightReport(OnRequestCallBack<WeightReportBody> callBack) {
        Subscription subscription = provider.getWeightReport()
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask postSport(SportParams params, OnRequestCallBack<String> callBack) {
        // Sport records are posted as given; after an error, retry resubscribes to the provider's
        // observable for the next attempt.
        Subscription subscription = provider.postSportRecord(params)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask getWaterDetail(long datetime, OnRequestCallBack<WaterDay> callBack) {
        // Unlike the weight queries, the raw long is passed to the provider without conversion to
        // a string.
        Subscription subscription = provider.getWaterDetail(datetime)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);

    }

    @Override
    public RequestTask getWaterMonthDes(String year, String month, OnRequestCallBack<List<WaterMItem>> callBack) {
        // Year and month are passed through as the given strings, so any padding is the caller's
        // choice.
        Subscription subscription = provider.getWaterMonthDes(year, month)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<List<WaterMItem>>(callBack));
        // The type argument is written out here but behaves the same as the inferred ones
        // elsewhere.
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask getTotalRecords(TaRecordParams params, OnRequestCallBack<TotalRecord> callBack) {


        // A zero start or end and a -1 subclass or train type mean no filter: those keys are left
        // out of the map, while page and pagesize are always sent. For start 0, end 500, subclass
        // -1, train type 2, page 1 and pagesize 20, the map holds page=1, pagesize=20,
        // endtimestamp=500 and traintype=2.
        String starttimestamp = params.getStart() == 0 ? "" : String.valueOf(params.getStart());
        String endtimestamp = params.getEnd() == 0 ? "" : String.valueOf(params.getEnd());
        String subclass = params.getSubclass() == -1 ? "" : String.valueOf(params.getSubclass());
        String traintype = params.getTraintyp() == -1 ? "" : String.valueOf(params.getTraintyp());
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page", String.valueOf(params.getPage()));
        paramsMap.put("pagesize", String.valueOf(params.getPagesize()));
        if (!TextUtils.isEmpty(starttimestamp))
            paramsMap.put("starttimestamp", starttimestamp);
        if (!TextUtils.isEmpty(endtimestamp))
            paramsMap.put("endtimestamp", endtimestamp);
        if (!TextUtils.isEmpty(subclass))
            paramsMap.put("subclass", subclass);
        if (!TextUtils.isEmpty(traintype))
            paramsMap.put("traintype", traintype);
        Subscription subscription = provider.getTotalRecords(paramsMap)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask getLocations(String starttimestamp, OnRequestCallBack<List<PLatlon>> callBack) {
        Subscription subscription = provider.getLocations(starttimestamp)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask upLoactions(LocationPlatParams params, OnRequestCallBack<String> callBack) {
        // Uploads the track points in params with the same timeout and retry rules as the other
        // uploads.
        Subscription subscription = this.provider.upLoactions(params)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask getTrainClsTypes(OnRequestCallBack<List<TrianClsType>> callBack) {
        Subscription subscription = provider.getTrainClsType()
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask postSleepDatas(List<SleepItem> params, OnRequestCallBack<String> callBack) {
        //组装数据
        UpSleepModel upSleepModel = new UpSleepModel(params);
        // The list is wrapped in an UpSleepModel so the provider receives one object rather than a
        // bare list.
        Subscription subscription = provider.upSleepDatas(upSleepModel)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask getSleepDatas(int page, OnRequestCallBack<SleepMonthData> callBack) {
        // page is forwarded unchanged to getSleepMonthDatas.
        Subscription subscription = provider.getSleepMonthDatas(page)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    /**
     * 获取有睡眠记录的日期
     */
    @Override
    public RequestTask getSleepDate(OnRequestCallBack<List<Long>> callBack) {
        // No timeout or retry here: a single attempt waits as long as the provider's observable
        // does, and one error goes straight to the callback.
        Subscription subscription = provider.getSleepDate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }


    @Override
    public RequestTask getDaySleep(long cudate, OnRequestCallBack<SleepDayData> callBack) {
        // Like getSleepDate, a single attempt without timeout or retry; cudate is passed to the
        // provider as a long.
        Subscription subscription = provider.getDaySleep(cudate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask getWeekSleep(int cudate, OnRequestCallBack<SleepWeekData> callBack) {
        // Takes cudate as an int, unlike getDaySleep's long, and also runs once without timeout or
        // retry.
        Subscription subscription = provider.getWeekSleep(cudate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask getMonthSleep(int cdate, OnRequestCallBack<SleepMonthData> callBack) {
        // Returns SleepMonthData like getSleepDatas, but goes through getMonthSleep with an int
        // date and without timeout or retry.
        Subscription subscription=provider.getMonthSleep(cdate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }
}
