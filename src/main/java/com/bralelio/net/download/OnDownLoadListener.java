/*
 * Download callbacks; the shown jobs invoke them from background threads, not the main thread.
 */
package com.bralelio.net.download;

/**
 * 下载回调
 */
public interface OnDownLoadListener<T> {

    void onDownSuccess(DownLoadinfo downInfo, T t);

    void onDownFailed(int errorCode, Throwable throwable);

    void onDownProgress(long totalLength, long downLength, long speed);

}
