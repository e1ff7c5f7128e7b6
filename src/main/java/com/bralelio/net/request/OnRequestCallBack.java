/*
 * Callback for unwrapped request data. SUCCESS_STATE is the code ISubscriber passes when a body
 * reports failure.
 */
package com.bralelio.net.request;

/**
 * 网络请求回调
 */
public interface OnRequestCallBack<T> {

    int SUCCESS_STATE = 200111;

    void onSuccess(T t);

    void onFailed(int code, Throwable t);

}
