/*
 * Configures one OkHttp builder with optional body logging, an in-memory cookie jar and default
 * timeouts. It then turns the builder into Retrofit service proxies that parse JSON with Gson and
 * return RxJava observables. The setters change the builder and return this for chaining. Each
 * build call creates a new client and Retrofit from the builder's current settings, so changes
 * apply only to services built afterwards. Cookies live in a static map shared by all instances.
 */
package com.velrobex.watch.music.net.request;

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

public class RetrofitMusicClient {

    private Retrofit mRetrofit;

    private long defTimeOut = 30;
    private String baseUrl;
    private OkHttpClient.Builder builder;
    /**
     * The map is keyed by the full request URL, so cookies are sent back only to the exact URL,
     * path and query included, that set them. Access is synchronized because OkHttp calls the jar
     * from several threads.
     */
    private final static HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();
    //新建一个CookieJar
    private CookieJar cookieJar = new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            //保存cookie
            synchronized (cookieStore) {
                // Each response replaces the earlier list for that URL rather than merging with
                // it.
                cookieStore.put(url, cookies);
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            //获得cookie
            List<Cookie> cookies;
            synchronized (cookieStore) {
                cookies = cookieStore.get(url);
            }
            // An empty list means OkHttp adds no Cookie header.
            return cookies != null ? cookies : new ArrayList<Cookie>();
        }
    };


    public RetrofitMusicClient(Context context, boolean isLog) {
        builder = new OkHttpClient.Builder();
        if (isLog) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // BODY level logs the headers and full bodies of every request and response.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            addInterceptor(interceptor);
        }
        cookieJar(cookieJar);
        // Write and read timeouts are 60 seconds, and the connect timeout is 30.
        writeTimeout(defTimeOut * 2, TimeUnit.SECONDS);
        connectTimeout(defTimeOut, TimeUnit.SECONDS);
        readTimeout(defTimeOut * 2, TimeUnit.SECONDS);
    }

    public RetrofitMusicClient addInterceptor(Interceptor interceptor) {
        builder.addInterceptor(interceptor);
        return this;
    }

    public RetrofitMusicClient cookieJar(CookieJar cookieJar) {
        builder.cookieJar(cookieJar);
        return this;
    }

    /**
     * This overload sets the write timeout.
     */
    public RetrofitMusicClient cookieJar(long timeout, TimeUnit timeUnit) {
        builder.writeTimeout(timeout, timeUnit);
        return this;
    }

    public RetrofitMusicClient connectTimeout(long timeout, TimeUnit timeUnit) {
        builder.connectTimeout(timeout, timeUnit);
        return this;
    }

    public RetrofitMusicClient readTimeout(long timeout, TimeUnit timeUnit) {
        builder.readTimeout(timeout, timeUnit);
        return this;
    }

    public RetrofitMusicClient writeTimeout(long timeout, TimeUnit timeUnit) {
        builder.writeTimeout(timeout, timeUnit);
        return this;
    }

    public RetrofitMusicClient sslSocketFactory(SSLSocketFactory socketFactory, X509TrustManager trustManager) {
        builder.sslSocketFactory(socketFactory, trustManager);
        return this;
    }

    public RetrofitMusicClient hostnameVerifier(HostnameVerifier hostnameVerifier) {
        builder.hostnameVerifier(hostnameVerifier);
        return this;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Retrofit requires the base URL's path to end in a slash and throws otherwise. The stored
     * mRetrofit is replaced on every call.
     */
    public <T> T build(String baseUrl, Class<T> cls) {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(builder.build())
                .build();
        return mRetrofit.create(cls);
    }

    /**
     * Uses the URL stored by setBaseUrl, so that must be called first.
     */
    public <T> T build(Class<T> cls) {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(builder.build())
                .build();
        return mRetrofit.create(cls);
    }
}
