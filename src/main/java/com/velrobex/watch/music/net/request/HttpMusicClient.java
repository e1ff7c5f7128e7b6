/*
 * Collects a base URL and interceptors, then builds Retrofit service proxies through a
 * RetrofitMusicClient.
 */
package com.velrobex.watch.music.net.request;

import android.content.Context;

import okhttp3.Interceptor;

public class HttpMusicClient {

    private RetrofitMusicClient mClient;
    private String baseUrl;


    public HttpMusicClient(Context context, boolean isLog) {
        mClient = new RetrofitMusicClient(context, isLog);
    }

    public void addInterceptor(Interceptor interceptor) {
        mClient.addInterceptor(interceptor);
    }

    public void baseUrl(String url) {
        baseUrl = url;
    }

    /**
     * baseUrl must be set first, because Retrofit rejects a null base URL.
     */
    public <T> T build(Class<T> tClass) {
        return mClient.build(baseUrl, tClass);
    }
}
