/*
 * Callback that receives the full ResultBody on success, or a code and a throwable on failure.
 */
package com.bralelio.net.request;

import com.bralelio.net.model.ResultBody;

public interface OnRequestBCallBack<T> {

    void onSuccess(ResultBody<T> t);

    void onFailed(int code, Throwable t);

}
