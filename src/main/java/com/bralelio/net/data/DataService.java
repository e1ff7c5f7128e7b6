/*
 * Implements IDataService by forwarding each call, with its arguments unchanged, to the matching
 * IDataProvider request. The request runs on the io scheduler and its result is delivered on the
 * Android main thread through an ISubscriber built from the caller's callback. Every method
 * applies the same 5-second timeout and two retries, subscribes immediately, and returns the
 * Subscription wrapped by RequestTaskIml.waperTask.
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
import com.bralelio.net.request.ISubscriber;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.RequestTask;
import com.bralelio.net.request.RequestTaskIml;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DataService implements IDataService {
    /**
     * Source of every Observable built here; the service keeps no other state.
     */
    private IDataProvider provider;

    public DataService(IDataProvider provider) {
        this.provider = provider;
    }

    @Override
    public RequestTask getHomeData(OnRequestCallBack<HomeData> callBack) {
        // Order matters: timeout sits before retry, so a request silent for 5 seconds errors and
        // is resubscribed. With retry(2) there are at most three attempts. For example, three
        // timeouts in a row mean at least 15 seconds pass before the callback gets the error.
        Subscription subscription = provider.getHomeData()
                .subscribeOn(Schedulers.io())
                .timeout(5L, TimeUnit.SECONDS)
                .retry(2L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask getHistoryDays(int measuretype, int page, OnRequestCallBack<List<DataDayValue>> callBack) {
        // measuretype and page pass straight through as query values, and no range check is done,
        // so any int is sent as-is.
        Subscription subscription = provider.getHistoryDays(measuretype, page)
                .subscribeOn(Schedulers.io())
                .timeout(5L, TimeUnit.SECONDS)
                .retry(2L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask getHistoryHours(String effDate, int measuretype, OnRequestCallBack<List<HourItem>> callBack) {
        // effDate is sent unchanged as the effdate query value, and its format is not checked
        // here.
        Subscription subscription = provider.getHistoryHours(effDate, measuretype)
                .subscribeOn(Schedulers.io())
                .timeout(5L, TimeUnit.SECONDS)
                .retry(2L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask getHistoryWeek(int measuretype, int page, OnRequestCallBack<List<WeekStep>> callBack) {
        // Same shape as the daily call: measure type plus page, returning a list of WeekStep.
        Subscription subscription = provider.getHistoryWeek(measuretype, page)
                .subscribeOn(Schedulers.io())
                .timeout(5L, TimeUnit.SECONDS)
                .retry(2L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask getHistoryWeekDes(String durtime, int measuretype, OnRequestCallBack<List<WeekItem>> callBack) {
        // The durtime argument becomes the durtime query, even though the interface names this
        // parameter effDate.
        Subscription subscription = provider.getHistoryWeekDes( durtime, measuretype)
                .subscribeOn(Schedulers.io())
                .timeout(5L, TimeUnit.SECONDS)
                .retry(2L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask getHistoryMonth(int page, OnRequestCallBack<MonthStep> callBack) {
        // Monthly history takes only a page; unlike the day and week calls, no measure type is
        // sent.
        Subscription subscription = provider.getHistoryMonth(page)
                .subscribeOn(Schedulers.io())
                .timeout(5L, TimeUnit.SECONDS)
                .retry(2L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask getHistoryHeartList(int page, int rows, OnRequestCallBack<HeartBody> callBack) {
        // The only request here that sends rows alongside page, and the payload is a single
        // HeartBody rather than a list.
        Subscription subscription = provider.getHistoryHeartList(page, rows)
                .subscribeOn(Schedulers.io())
                .timeout(5L, TimeUnit.SECONDS)
                .retry(2L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask getHistoryHeartDes(String durtime, OnRequestCallBack<List<HeartHourItem>> callBack) {
        // Hourly heart data is requested by durtime alone, with no measure type.
        Subscription subscription = provider.getHistoryHeartDes(durtime)
                .subscribeOn(Schedulers.io())
                .timeout(5L, TimeUnit.SECONDS)
                .retry(2L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber(callBack));
        return RequestTaskIml.waperTask(subscription);
    }
}
