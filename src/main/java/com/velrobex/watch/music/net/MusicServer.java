/*
 * Implements the callback facade on top of the Retrofit provider. The constructor builds an
 * HttpMusicClient, sets the base URL and installs an interceptor that reads this object's
 * MusicSession before it creates the provider. Each query method runs the same pipeline. Network
 * work runs on the IO scheduler under a five-second timeout with up to two retries, and results
 * arrive on the Android main thread. A subscription then feeds the callback and is wrapped as a
 * ReqMusicTask.
 */
package com.velrobex.watch.music.net;

import android.content.Context;

import com.velrobex.watch.music.model.playlist.PlayListItem;
import com.velrobex.watch.music.model.recom.RecomDetial;
import com.velrobex.watch.music.model.recom.RecomModel;
import com.velrobex.watch.music.model.search.SearchModel;
import com.velrobex.watch.music.model.singer.SingerModel;
import com.velrobex.watch.music.model.singer.SongModel;
import com.velrobex.watch.music.model.toplist.TopListModel;
import com.velrobex.watch.music.net.request.HttpMusicClient;
import com.velrobex.watch.music.net.request.ISubscriber;
import com.velrobex.watch.music.net.request.MusicResBody;
import com.velrobex.watch.music.net.request.OnMusicReqCallBack;
import com.velrobex.watch.music.net.request.ReqMusicTask;
import com.velrobex.watch.music.net.request.ReqMusicTaskIml;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MusicServer implements IMusicServer {

    private HttpMusicClient mClient;
    private IMusicProvider provider;
    /**
     * Created along with the object, so the interceptor and addHead share one instance; headers
     * put here reach every later request.
     */
    private MusicSession session = new MusicSession();

    public MusicServer(Context context, boolean debug) {
        mClient = new HttpMusicClient(context, debug);
        // When the system property nine.host is set, it replaces MusicUrlAPI.HOST as the base URL;
        // it is read once here, so changing it later does not affect this instance.
        mClient.baseUrl(System.getProperty("nine.host", MusicUrlAPI.HOST));
        mClient.addInterceptor(new MTokenInterceptor(session));
        provider = mClient.build(IMusicProvider.class);
    }

    @Override
    public void addHead(String key,String value) {
        // Goes into the shared session, so it applies to requests sent after this call, including
        // retries of requests already under way.
        session.putHeader(key,value);
    }

    @Override
    public ReqMusicTask getCategorys(OnMusicReqCallBack<List<RecomModel>> callBack) {
        // Because retry sits after timeout, each of up to three attempts gets its own five-second
        // limit, so a request that keeps timing out fails after about fifteen seconds; any error
        // triggers a retry, not only a timeout.
        Observable<MusicResBody<List<RecomModel>>> observable = provider.getCategorys()
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread());
        // Subscribing here starts the request at once, and the returned task is the only handle to
        // this subscription.
        Subscription subscription = observable
                .subscribe(new ISubscriber(callBack));
        return ReqMusicTaskIml.waperTask(subscription);
    }

    @Override
    public ReqMusicTask getCategorysDetail(String id, OnMusicReqCallBack<List<RecomDetial>> callBack) {
        // Same pipeline as getCategorys, with the category id placed in the path.
        Observable<MusicResBody<List<RecomDetial>>> observable = provider.getCategorysDetail(id)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread());
        Subscription subscription = observable
                .subscribe(new ISubscriber(callBack));
        return ReqMusicTaskIml.waperTask(subscription);
    }

    @Override
    public ReqMusicTask getTopList(OnMusicReqCallBack<List<TopListModel>> callBack) {
        Observable<MusicResBody<List<TopListModel>>> observable = provider.getTopList()
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread());
        Subscription subscription = observable
                .subscribe(new ISubscriber(callBack));
        return ReqMusicTaskIml.waperTask(subscription);
    }

    @Override
    public ReqMusicTask getArtists(int limit, int offset, OnMusicReqCallBack<SingerModel> callBack) {
        // Same pipeline; limit and offset pass unchanged into the query string.
        Observable<MusicResBody<SingerModel>> observable = provider.getArtists(limit, offset)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread());
        Subscription subscription = observable
                .subscribe(new ISubscriber(callBack));
        return ReqMusicTaskIml.waperTask(subscription);
    }

    @Override
    public ReqMusicTask search(String keywords, int limit, int offset, OnMusicReqCallBack<SearchModel> callBack) {
        // Same pipeline; a retry resends the same keyword and page values.
        Observable<MusicResBody<SearchModel>> observable = provider.search(keywords, limit, offset)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread());
        Subscription subscription = observable
                .subscribe(new ISubscriber(callBack));
        return ReqMusicTaskIml.waperTask(subscription);
    }

    @Override
    public ReqMusicTask getPlayList(String id, OnMusicReqCallBack<List<PlayListItem>> callBack) {
        Observable<MusicResBody<List<PlayListItem>>> observable = provider.getPlayList(id)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread());
        Subscription subscription = observable
                .subscribe(new ISubscriber(callBack));
        return ReqMusicTaskIml.waperTask(subscription);
    }

    @Override
    public ReqMusicTask getSongList(long artistId, int limit, int offset, OnMusicReqCallBack<SongModel> callBack) {
        Observable<MusicResBody<SongModel>> observable = provider.getSongList(artistId, limit, offset)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread());
        Subscription subscription = observable
                .subscribe(new ISubscriber(callBack));
        return ReqMusicTaskIml.waperTask(subscription);
    }
}
