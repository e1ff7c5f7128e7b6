/*
 * Runs one HTTP GET download. On a pool thread it checks the URL and folder, builds an OkHttp
 * request and enqueues it. On a successful response it picks a file name if none is set and passes
 * the body stream to the inherited file writer. The caller's thread and run() share cancellation
 * through the volatile call and canceled fields. Missing input, transport errors and non-2xx
 * responses all reach onDownFailed, with the error code, 0 or the HTTP status respectively.
 */
package com.velrobex.watch.music.net.download;

import com.bralelio.net.download.DownLoadinfo;
import com.bralelio.net.download.ErrorCode;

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

public class DownLoadGETJob extends BasicDownLoadJob implements Runnable {

    private OkHttpClient.Builder builder;
    private volatile Call call;
    private volatile boolean canceled;
    private OkHttpClient client;
    private DownLoadinfo downInfo;
    private OnDownLoadListener downLoadListener;
    private String usAgent = "https://www.vendor.example";
    /**
     * The value is in seconds and is applied to the call, connect, write and read timeouts.
     */
    private long timeout = 120;

    public DownLoadGETJob(DownLoadinfo downInfo, OnDownLoadListener downLoadListener) {
        this.downInfo = downInfo;
        this.downLoadListener = downLoadListener;
        builder = new OkHttpClient.Builder();
        builder.callTimeout(timeout, TimeUnit.SECONDS);
        builder.connectTimeout(timeout, TimeUnit.SECONDS);
        builder.writeTimeout(timeout, TimeUnit.SECONDS);
        builder.readTimeout(timeout, TimeUnit.SECONDS);
        // Each job builds its own client, so jobs share no connection pool or dispatcher.
        client = builder.build();

    }

    @Override
    public void run() {
        String url = downInfo.getUrl();
        String filePath = downInfo.getFolderPath();
        // Validation failures are reported synchronously on the pool thread and end run() before
        // any request is made.
        if (TextUtils.isEmpty(url)) {
            postListener(listener -> {
                ErrorCode errorCode = ErrorCode.URL_EMPTY;
                listener.onDownFailed(errorCode.getCode(), new Throwable(errorCode.getMsg()));
            });
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            postListener(listener -> {
                ErrorCode errorCode = ErrorCode.FILEPATH_EMPTY;
                listener.onDownFailed(errorCode.getCode(), new Throwable(errorCode.getMsg()));
            });
            return;
        }
        new File(filePath);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader("User-Agent", usAgent);
        requestBuilder.url(url);
        Call newCall = client.newCall(requestBuilder.build());
        // The call is published before the canceled check. A cancel() racing with run() therefore
        // either sees this call and cancels it, or has already set the flag so that this check
        // stops the enqueue.
        call = newCall;
        if (canceled) {
            return;
        }
        // enqueue runs the request on OkHttp's dispatcher threads, so the pool thread returns at
        // once, and both callbacks, including the whole file write, run there.
        newCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures, including a cancelled call, carry code 0.
                postListener(listener -> listener.onDownFailed(0, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // A non-2xx status is reported with its HTTP code and reason phrase, for
                    // example 404.
                    postListener(listener -> listener.onDownFailed(response.code(), new Throwable(response.message())));
                    return;
                }
                // OkHttp gives -1 here when the length is unknown, and that value flows into the
                // progress totals.
                long contentLength = response.body().contentLength();
                downInfo.setContentLength(contentLength);
                InputStream inputStream = response.body().byteStream();
                // With no file name given, the name becomes temp_<epoch seconds> plus everything
                // from the last dot in the URL's last path segment, or nothing when that segment
                // has no dot. For example, ".../a.mp3" at second 1700000000
                // gives temp_1700000000.mp3.
                if (TextUtils.isEmpty(downInfo.getFileName())) {
                    okhttp3.HttpUrl httpUrl = call.request().url();
                    // The last encoded segment is used, so percent escapes stay in the extension.
                    // A URL ending in a slash gives an empty segment and no extension.
                    String lastSegment = httpUrl.encodedPathSegments().get(httpUrl.pathSize() - 1);
                    int dotIndex = lastSegment.lastIndexOf(".");
                    String extName = dotIndex >= 0 ? lastSegment.substring(dotIndex) : "";
                    String name = "temp_" + System.currentTimeMillis() / 1000;
                    downInfo.setFileName(name + extName);
                }
                // This runs on the OkHttp callback thread, and onWriteFile reports its own file
                // errors.
                onWriteFile(downInfo, inputStream, downLoadListener);
            }
        });
    }

    /**
     * Lets run() and the callbacks share the listener null check in postListener.
     */
    private interface ListenerAction {
        void run(OnDownLoadListener listener);
    }

    /**
     * Reports the FIEL_EXITS code together with its message.
     */
    private static void notifyFileExists(OnDownLoadListener listener) {
        ErrorCode errorCode = ErrorCode.FIEL_EXITS;
        listener.onDownFailed(errorCode.getCode(), new Throwable(errorCode.getMsg()));
    }

    @Override
    public boolean isCanceled() {
        // Returns false before run() has created a call and after cancel() has cleared it.
        if (null != call) {
            return call.isCanceled();
        }
        return false;
    }

    @Override
    public boolean isExecuted() {
        if (null != call) {
            return call.isExecuted();
        }
        return false;
    }

    @Override
    public void cancel() {
        // The flag is set first so that a run() still before its check does not enqueue.
        this.canceled = true;
        if (null != call) {
            call.cancel();
        }
        call = null;
    }


    /**
     * The action is dropped when no listener was given.
     */
    private void postListener(ListenerAction listenerAction) {
        if (null != downLoadListener) {
            listenerAction.run(downLoadListener);
        }
    }
}
