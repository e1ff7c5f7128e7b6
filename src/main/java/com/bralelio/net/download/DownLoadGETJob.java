/*
 * Runs one HTTP GET download: run checks the URL and folder, builds a request with a fixed
 * User-Agent and enqueues it on this job's own OkHttp client. The response callback picks a file
 * name if none was set and hands the body stream to onWriteFile. Validation failures reach the
 * listener on the pool thread and everything else on OkHttp's callback threads, and cancel may be
 * called from any thread, which is why call and canceled are volatile.
 */
package com.bralelio.net.download;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * okhttp GET Job
 */
public class DownLoadGETJob extends BasicDownLoadJob implements Runnable {
    private DownLoadinfo downInfo;
    private OnDownLoadListener downLoadListener;
    private String usAgent = "https://www.app-vendor.example";
    private volatile Call call;
    private volatile boolean canceled;
    /**
     * Seconds, applied in the constructor to the call, connect, write and read timeouts.
     */
    private long timeout = 120;//下载超时时间 为2分钟
    private OkHttpClient client;
    private OkHttpClient.Builder builder;

    public DownLoadGETJob(DownLoadinfo downInfo, OnDownLoadListener downLoadListener) {
        this.downInfo = downInfo;
        this.downLoadListener = downLoadListener;
        // Each job builds a separate client, so jobs share no connection pool or dispatcher.
        builder = new OkHttpClient.Builder();
        builder.callTimeout(timeout, TimeUnit.SECONDS);
        builder.connectTimeout(timeout, TimeUnit.SECONDS);
        builder.writeTimeout(timeout, TimeUnit.SECONDS);
        builder.readTimeout(timeout, TimeUnit.SECONDS);
        client = builder.build();
    }


    @Override
    public void run() {
        String url = downInfo.getUrl();
        String filePath = downInfo.getFolderPath();
        if (TextUtils.isEmpty(url)) {
            postListener(listener -> listener.onDownFailed(ErrorCode.URL_EMPTY.getCode(), new Throwable(ErrorCode.URL_EMPTY.getMsg())));
            return;
        }

        if (TextUtils.isEmpty(filePath)) {
            postListener(listener -> listener.onDownFailed(ErrorCode.FILEPATH_EMPTY.getCode(), new Throwable(ErrorCode.FILEPATH_EMPTY.getMsg())));
            return;
        }


        new File(filePath);
        //进行文件下载
        Request.Builder rBuilder = new Request.Builder();
        rBuilder.addHeader("User-Agent", usAgent);
        rBuilder.url(url);
        Call newCall = client.newCall(rBuilder.build());
        // call is published before canceled is checked: a cancel that runs before this point makes
        // run return here, and one that runs after it finds call set and cancels it.
        call = newCall;
        if (canceled) {
            return;
        }
        newCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors, timeouts and cancellation after enqueue all arrive here and are
                // reported with code 0.
                postListener(listener -> listener.onDownFailed(0, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!(response.isSuccessful())) {
                    postListener(listener -> listener.onDownFailed(response.code(), new Throwable(response.message())));
                    return;
                }
                //设置 内容长度
                long contentLength = response.body().contentLength();
                // contentLength is -1 when the server sends no length, and that value is what
                // progress callbacks then receive as the total.
                downInfo.setContentLength(contentLength);
                //设置响应的数据信息
                InputStream inputStream = response.body().byteStream();
                if (TextUtils.isEmpty(downInfo.getFileName())) {
                    // The suffix is taken from the last dot in the final path segment of the URL;
                    // it is empty when that segment has no dot.
                    String urlPath = call.request().url().encodedPath();
                    // The callback's call parameter shadows the field; for a path /files/app.apk
                    // the last dot (index 10) follows the last slash (index 6), so the name
                    // becomes temp_ plus the seconds plus .apk.
                    int dotIndex = urlPath.lastIndexOf('.');
                    String fileSufix = dotIndex > urlPath.lastIndexOf('/') ? urlPath.substring(dotIndex) : "";
                    String fieName = "temp_" + (System.currentTimeMillis() / 1000);
                    downInfo.setFileName(fieName + fileSufix);
                }
                onWriteFile(downInfo, inputStream, downLoadListener);
            }
        });
    }

    private static void fileExistsFailure(OnDownLoadListener listener) {
        listener.onDownFailed(ErrorCode.FIEL_EXITS.getCode(), new Throwable(ErrorCode.FIEL_EXITS.getMsg()));
    }

    @Override
    public boolean isCanceled() {
        if (null != this.call) {
            return this.call.isCanceled();
        }
        return false;
    }

    @Override
    public boolean isExecuted() {
        if (null != this.call) {
            return this.call.isExecuted();
        }
        return false;
    }

    @Override
    public void cancel() {
        this.canceled = true;
        if (null != this.call) {
            this.call.cancel();
        }
        this.call = null;
    }


    private interface ListenerAction {
        void run(OnDownLoadListener listener);
    }

    /**
     * Runs the action only when a listener was supplied, on whichever thread calls it.
     */
    private void postListener(ListenerAction listener) {
        if (this.downLoadListener != null) {
            listener.run(this.downLoadListener);
        }
    }
}
