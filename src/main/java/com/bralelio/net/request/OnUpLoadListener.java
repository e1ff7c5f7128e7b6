/*
 * Listener driven by ProgressRequestBody: progress after each written chunk, then completion with
 * the file path, or failure with a code.
 */
package com.bralelio.net.request;

/**
 * 自定义文件上传回调
 */
public interface OnUpLoadListener {

    void onProgress(long total, long current, long percent);

    void onComplete(String upLoadPath);

    void onFail(int code, Throwable t);

}
