/*
 * Request callback whose success value is a ResultBody, plus an onProgress hook taking total,
 * current and percent.
 */
package com.bralelio.net.request;

import com.bralelio.net.model.ResultBody;

/**
 * 文件上传回调
 */
public interface OnUpLoadFileCallBack<T> extends OnRequestCallBack<ResultBody<T>> {
    void onProgress(long total, long current, long percent);
}
