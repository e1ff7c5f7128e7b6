/*
 * Implements the watch API callbacks on top of the Retrofit endpoint interface given at
 * construction. Every method except the upload runs the same chain on the provider's Observable.
 * The request runs on the IO scheduler, an attempt fails after five seconds without a reply, any
 * error triggers up to two resubscriptions, and the result goes to an ISubscriber wrapping the
 * caller's callback on the Android main thread. The Subscription is then wrapped as the returned
 * RequestTask. The dial image upload instead checks the file, streams it through
 * ProgressRequestBody for progress and enqueues a Retrofit Call. getAllInstallDials first joins
 * its ids into comma-separated text.
 */
package com.bralelio.net.watch;

import android.text.TextUtils;

import com.bralelio.net.model.ResultBody;
import com.bralelio.net.model.ota.DeviceOTA;
import com.bralelio.net.model.ota.OTAParams;
import com.bralelio.net.model.ota.OtaBTModel;
import com.bralelio.net.model.ota.OtaBtParams;
import com.bralelio.net.model.watch.AllInstalDial;
import com.bralelio.net.model.watch.bind.BindDevice;
import com.bralelio.net.model.watch.bind.BindParams;
import com.bralelio.net.model.watch.bind.IsBind;
import com.bralelio.net.model.watch.cusdial.CusDialImg;
import com.bralelio.net.model.watch.cusdial.CustomDialModel;
import com.bralelio.net.model.watch.dial.DailMarket;
import com.bralelio.net.model.watch.dial.DialBanner;
import com.bralelio.net.model.watch.dial.DialDetail;
import com.bralelio.net.model.watch.dial.DialReqParams;
import com.bralelio.net.model.watch.dial.InstallDial;
import com.bralelio.net.model.watch.dial.LableDial;
import com.bralelio.net.model.watch.dial.MDialBean;
import com.bralelio.net.request.ISubscriber;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.OnUpLoadFileCallBack;
import com.bralelio.net.request.OnUpLoadListener;
import com.bralelio.net.request.ProgressRequestBody;
import com.bralelio.net.request.RequestTask;
import com.bralelio.net.request.RequestTaskIml;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds no state besides the provider. Each call builds its own chain and its own task, so calls
 * do not depend on one another or on their order.
 */
public class WatchNetServer implements IWatchNetServer {

    /**
     * Endpoint interface behind every request; it is set once in the constructor and never
     * reassigned afterwards.
     */
    private IWearNetProvider provider;

    /**
     * The provider must be non-null. No method checks it and each one calls it directly, so a null
     * provider fails with NullPointerException on the first request.
     */
    public WatchNetServer(IWearNetProvider provider) {
        this.provider = provider;
    }

    @Override
    public RequestTask bindDevice(BindParams params, OnRequestCallBack<String> callBack) {
        // Order matters in this chain. timeout sits before retry, so each attempt gets its own
        // five-second window and a timed-out attempt counts as an error to retry. observeOn comes
        // last, so only delivery runs on the main thread. retry(2) allows three attempts, so a
        // silent server fails after about fifteen seconds. Each resubscription re-sends the POST,
        // so one bind may reach the server up to three times.
        Subscription subscription = provider.bindDevice(params).subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        // subscribe has already started the request, so it is under way by the time its
        // Subscription is wrapped and returned as the task.
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask switchDevice(String mac, OnRequestCallBack<List<String>> callBack) {
        // The mac is sent as the mac query parameter of a GET, with the same timeout and retry
        // rules as bindDevice.
        Subscription subscription = provider.switchDevice(mac)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask getBindDeviceList(OnRequestCallBack<List<BindDevice>> callBack) {
        // Same chain with a parameterless GET. The callback is typed to the list of BindDevice
        // entries in the payload.
        Subscription subscription = provider.getBindDeviceList().subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask isDeviceBind(String mac, OnRequestCallBack<IsBind> callBack) {
        // Queries by the mac query parameter and yields an IsBind payload. A server that never
        // answers surfaces as an error only after the third timed-out attempt.
        Subscription subscription = provider.isDeviceBind(mac).subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask unBindDevice(String mac, OnRequestCallBack<Object> callBack) {
        // The callback is typed to Object because the provider declares a ResultBody<Object>
        // payload for unbinding.
        Subscription subscription = provider.unBindDevice(mac).subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask checkOTAVersion(OTAParams params, OnRequestCallBack<DeviceOTA> callBack) {
        // params is unpacked into three query values: customerno, devicetype and version. params
        // itself must be non-null, and a null getter result is handed to Retrofit, which leaves
        // that parameter out of the URL.
        Subscription subscription = provider.checkOTAVersion(params.getCustomerno(), params.getDevicetype(), params.getVersion())
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask checkOTABTVersion(OtaBtParams params, OnRequestCallBack<OtaBTModel> callBack) {
        // The upgradtype value is turned into text by concatenating an empty string, so a value of
        // 2 goes out as upgradtype=2.
        Subscription subscription = provider.checkOTABTVersion(params.getCustomerno(), params.getUpgradtype()+"", params.getVersion())
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask getMyDialList(DialReqParams params, OnRequestCallBack<List<MDialBean>> callBack) {
        // The DialReqParams object is posted whole as the request body rather than split into
        // query values.
        Subscription subscription = provider.getMyDialList(params)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask delInstallDial(int marketid, OnRequestCallBack<String> callBack) {
        // Removal is a GET carrying marketid. Since retry re-sends the request, the server may
        // receive the same delete up to three times.
        Subscription subscription = provider.delInstallDial(marketid).subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask getInstallDials(OnRequestCallBack<List<InstallDial>> callBack) {
        // Lists installed dials with no arguments, unlike getAllInstallDials, which narrows the
        // query to given watch ids.
        Subscription subscription = provider.getInstallDials().subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask getMarketLableDials(int markedid, int page, int row, OnRequestCallBack<LableDial> callBack) {
        // markedid is sent as the labelid query parameter and row as rows, so the Java names
        // differ from the wire names. page and row pass through with no range check here.
        Subscription subscription = provider.getMarketLableDials(markedid, page, row)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask getDialDetails(int marketid, OnRequestCallBack<DialDetail> callBack) {
        // Looks up details by marketid, the same key that installDial and delInstallDial send.
        Subscription subscription = provider.getDialDetails(marketid)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask getDialMarkets(OnRequestCallBack<DailMarket> callBack) {
        // The payload is a single DailMarket object, not a list.
        Subscription subscription = provider.getDialMarkets().subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask installDial(int marketid, OnRequestCallBack<String> callBack) {
        // Installing is also a GET with marketid, so a retried attempt re-sends the install.
        Subscription subscription = provider.installDial(marketid).subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask getWatchPicUrl(int watchid, OnRequestCallBack<String> callBack) {
        // Delegates to the provider's getWatchPic, with watchid as the query parameter.
        Subscription subscription = provider.getWatchPic(watchid).subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask upDialImageFile(String filePath, String fileName, OnUpLoadFileCallBack<CusDialImg> callBack) {
        // Stays null on the missing-file path, so the task returned there wraps no call.
        Call<ResultBody<CusDialImg>> call = null;
        File file = new File(filePath);
        // A missing file is reported at once with error code 11 and no request is sent. In this
        // case the callback runs on the calling thread, before any network step.
        if (!file.exists()) {
            if (callBack != null) {
                callBack.onFailed(11, new Throwable("file not exits"));
            }
            return RequestTaskIml.waperTask(call);
        }
        // ProgressRequestBody streams the file and reports through this listener. Progress and
        // failure are forwarded to the caller, while the final result comes from the Retrofit
        // response below, not from onComplete.
        ProgressRequestBody requestBody = new ProgressRequestBody(file, new OnUpLoadListener() {
            @Override
            public void onProgress(long progress, long total, long netspeek) {
                // Each forward checks callBack for null, so the upload still runs when no callback
                // is given.
                if (callBack != null) {
                    callBack.onProgress(progress, total, netspeek);
                }
            }

            @Override
            public void onComplete(String fileurl) {

            }

            @Override
            public void onFail(int errorCode, Throwable t) {
                if (callBack != null) {
                    callBack.onFailed(errorCode, t);
                }
            }
        });
        // The part is named file in the multipart form and carries fileName as its file name,
        // which may differ from the name on disk.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", fileName, requestBody);
        call = provider.upDialImageFile(body);
        // enqueue sends the upload asynchronously. Unlike the Observable methods it has no
        // five-second timeout or retry, so this code neither cuts off nor re-sends a large file.
        call.enqueue(new Callback<ResultBody<CusDialImg>>() {
            @Override
            public void onResponse(Call<ResultBody<CusDialImg>> call, Response<ResultBody<CusDialImg>> response) {
                if (callBack != null) {
                    // isSuccessful covers HTTP 2xx only, and such a reply passes the whole
                    // ResultBody to onSuccess. Any other status, for example 500, is reported with
                    // that HTTP code and the response message as the error text.
                    if (response.isSuccessful()) {
                        callBack.onSuccess(response.body());
                    } else {
                        callBack.onFailed(response.code(), new Throwable(response.message()));
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callBack != null) {
                    // -1 marks a transport failure, such as no connection or a cancelled call.
                    // Callers can tell it apart from an HTTP status and from the 11 used for a
                    // missing file.
                    callBack.onFailed(-1, t);
                }
            }
        });
        // Returns the enqueued call wrapped as the task.
        return RequestTaskIml.waperTask(call);
    }

    @Override
    public RequestTask postCusDial(CustomDialModel model, OnRequestCallBack<CustomDialModel> callBack) {
        // The model is posted as the body, and a CustomDialModel comes back as the payload.
        Subscription subscription = provider.postCusDial(model).subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask delCusDial(int customid, OnRequestCallBack<String> callBack) {
        // Deletes by customid, a different key from the watchid used by selectCusDial.
        Subscription subscription = provider.delCusDial(customid).subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask getCusDial(OnRequestCallBack<List<CustomDialModel>> callBack) {
        // Parameterless GET. The callback receives the list of CustomDialModel entries.
        Subscription subscription = provider.getCusDial().subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask editCusDial(CustomDialModel model, OnRequestCallBack<String> callBack) {
        // Editing posts the whole model as the body, unlike delete and select, which each send a
        // single id as a query value.
        Subscription subscription = provider.editCusDial(model).subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask selectCusDial(int watchid, OnRequestCallBack<String> callBack) {
        // Selection is sent as a GET with watchid as the query parameter.
        Subscription subscription = provider.selectCusDial(watchid).subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask getAllInstallDials(List<Integer> watchids, OnRequestCallBack<AllInstalDial> callBack) {
        // The ids are copied before use. A null list throws NullPointerException in the copy, and
        // a null element throws when it is unboxed to int.
        List<Integer> ids = new ArrayList<>(watchids);
        StringBuilder watchidstr = new StringBuilder();
        for (int watchid : ids) {
            // Each id is followed by a comma, so [3, 7, 12] builds "3,7,12," before the last comma
            // is cut.
            watchidstr.append(watchid);
            watchidstr.append(",");
        }
        // With an empty list this text stays empty, the cut below is skipped, and the request
        // still goes out with an empty watchids value.
        String watchidsText = watchidstr.toString();
        // drop the trailing comma
        if (!TextUtils.isEmpty(watchidsText)) {
            watchidsText = watchidsText.substring(0, watchidsText.length() - 1);
        }
        // The joined text becomes the single watchids query value, for example watchids=3,7,12.
        Subscription subscription = provider.getAllInstallDials(watchidsText).subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    @Override
    public RequestTask getDialBanner(OnRequestCallBack<List<DialBanner>> callBack) {
        // Parameterless GET on the same chain. The callback receives the list of DialBanner
        // entries.
        Subscription subscription = provider.getDialBanner().subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack));
        return RequestTaskIml.waperTask(subscription);
    }
}
