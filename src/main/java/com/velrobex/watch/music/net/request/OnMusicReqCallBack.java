/*
 * Receives a request's data, or a failure with an error code and cause.
 */
package com.velrobex.watch.music.net.request;

public interface OnMusicReqCallBack<T> {

    void onSuccess(T data);
    void onFailed(int errorCode, Throwable throwable);
}
