/*
 * Receives download progress, the final result, and failures with a code and cause.
 */
package com.velrobex.watch.music.net.download;

import com.bralelio.net.download.DownLoadinfo;

public interface OnDownLoadListener<T> {

    void onDownProgress(long total, long currentLength, long speek);

    void onDownSuccess(DownLoadinfo downInfo, T result);

    void onDownFailed(int code, Throwable throwable);
}
