/*
 * Wraps one OkHttp builder and turns it into Retrofit services with Gson conversion and RxJava
 * call adapters. The constructor installs body logging in debug mode, a cookie jar, and timeouts
 * of 30 s for connect and 60 s for read and write. Further interceptors, SSL settings and timeouts
 * can be added through the chained setters. Each build call creates a new OkHttpClient and
 * Retrofit from the current builder state, so settings made afterwards affect only later builds.
 */
package com.bralelio.net.request;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 请求封装类
 */
public class RetrofitClient {

    private String baseUrl;
    private long defTimeOut = 30;
    private Retrofit mRetrofit;

    /**
     * The map is static, so cookies are shared by every RetrofitClient in the process, and access
     * is guarded by locking the map itself.
     */
    private final static HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();

    //每个URL保存独立的cookie
    private CookieJar cookieJar = new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            synchronized (cookieStore) {
                // Cookies are keyed by the exact HttpUrl, so a response replaces all cookies
                // stored for that URL. A request gets only cookies saved under the same full URL,
                // so cookies from one path are not sent to another.
                cookieStore.put(url, cookies);
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies;
            synchronized (cookieStore) {
                cookies = cookieStore.get(url);
            }
            // An empty list is returned instead of null when no cookies exist for the URL.
            return cookies != null ? cookies : new ArrayList<Cookie>();
        }
    };
    private OkHttpClient.Builder builder;

    public RetrofitClient(Context context, boolean isDebug) {
        builder = new OkHttpClient.Builder();
        if (isDebug) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // BODY level logs the headers and full bodies of every request and response.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            addInterceptor(loggingInterceptor);
        }
        //设置 Cookie
        cookieJar(cookieJar);
        // defTimeOut * 2 gives 60 seconds for write and read, while connect uses the plain 30.
        writeTimeout(defTimeOut * 2, TimeUnit.SECONDS);
        connectTimeout(defTimeOut, TimeUnit.SECONDS);
        readTimeout(defTimeOut * 2, TimeUnit.SECONDS);
    }

    public RetrofitClient addInterceptor(Interceptor interceptor) {
        builder.addInterceptor(interceptor);
        return this;
    }

    public RetrofitClient cookieJar(CookieJar cookieJar) {
        builder.cookieJar(cookieJar);
        return this;
    }

    /**
     * Sets the builder's write timeout, with the same effect as writeTimeout.
     */
    public RetrofitClient cookieJar(long timeout, TimeUnit unit) {
        builder.writeTimeout(timeout, unit);
        return this;
    }

    public RetrofitClient connectTimeout(long timeout, TimeUnit unit) {
        builder.connectTimeout(timeout, unit);
        return this;
    }

    public RetrofitClient readTimeout(long timeout, TimeUnit unit) {
        builder.readTimeout(timeout, unit);
        return this;
    }

    public RetrofitClient writeTimeout(long timeout, TimeUnit unit) {
        builder.writeTimeout(timeout, unit);
        return this;
    }

    public RetrofitClient sslSocketFactory(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
        builder.sslSocketFactory(sslSocketFactory, trustManager);
        return this;
    }

    public RetrofitClient hostnameVerifier(HostnameVerifier hostnameVerifier) {
        builder.hostnameVerifier(hostnameVerifier);
        return this;
    }

    public void setBaseUrl(String mBaseUrl) {
        baseUrl = mBaseUrl;
    }

    /**
     * Uses the passed base URL and the async RxJava adapter, so calls are enqueued on OkHttp's
     * threads rather than run on the subscribing thread.
     */
    public <T> T build(String baseUrl, Class<T> service) {
        // mRetrofit is reassigned on each build, so it refers only to the most recently built
        // instance.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createAsync())
                .client(builder.build())
                .build();
        return mRetrofit.create(service);
    }

    /**
     * Uses the baseUrl field, which must first be set through setBaseUrl or Retrofit's builder
     * rejects it. It also uses the synchronous adapter, which executes calls on the subscribing
     * thread.
     */
    public <T> T build(Class<T> service) {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(builder.build())
                .build();
        return mRetrofit.create(service);
    }


}
