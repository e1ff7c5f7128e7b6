/*
 * Thin facade over RetrofitClient. Interceptors are forwarded to its OkHttp builder, and build
 * creates a service from the stored base URL, so baseUrl must be called before build.
 */
package com.bralelio.net.request;

import android.content.Context;

import okhttp3.Interceptor;

/**
 * 网络请求客户端
 */
public class RequestClient {

    private RetrofitClient mClient;
    private String baseUrl;

    public RequestClient(Context context, boolean isDebug) {
        mClient = new RetrofitClient(context, isDebug);
    }

    public void addInterceptor(Interceptor interceptor) {
        mClient.addInterceptor(interceptor);
    }

    public void baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Each call builds a fresh Retrofit instance using the async RxJava adapter.
     */
    public <T> T build(Class<T> service) {
        return mClient.build(baseUrl, service);
    }

}
