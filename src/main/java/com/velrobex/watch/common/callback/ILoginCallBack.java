package com.velrobex.watch.common.callback;

/**
 * Callback for a login request, generic over the response type it reports on success.
 */
public interface ILoginCallBack<T> {
    /**
     * 获取成功
     * @param response
     */
    void onSuccess(T response);

    /**
     * 获取失败
     * @param errorCode
     * @param errorMessage
     */
    void onFailed(int errorCode, String errorMessage);
}
