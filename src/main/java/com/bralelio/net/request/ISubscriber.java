package com.bralelio.net.request;

import com.bralelio.net.exception.NineThrowable;
import com.bralelio.net.exception.TokenException;
import com.bralelio.net.model.ResultBody;

import java.net.UnknownHostException;

import rx.Subscriber;

/**
 * RxJava subscriber that unwraps ResultBody responses for an OnRequestCallBack. A successful body
 * delivers only its data, while a failed body or any stream error becomes onFailed with a code.
 * Error codes are the TokenException code, -2 for UnknownHostException, and -1 otherwise.
 */
public class ISubscriber<T> extends Subscriber<ResultBody<T>> {

    private OnRequestCallBack<T> callBack;

    public ISubscriber(OnRequestCallBack<T> callBack) {
        this.callBack = callBack;
    }

    /**
     * Completion needs no action, because every outcome is already delivered through onNext or
     * onError.
     */
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Every error is first wrapped with only its message. The token branch replaces this with
        // a coded wrapper, and the UnknownHostException branch passes the original exception
        // instead.
        NineThrowable throwable = new NineThrowable(e.getMessage());
        if (e instanceof TokenException) {
            TokenException tokenException = (TokenException) e;

            throwable = new NineThrowable(e.getMessage(), tokenException.getCode());
            if (callBack != null) {
                callBack.onFailed((((TokenException) e).getCode()), throwable);
            }

        } else if (e instanceof UnknownHostException) {
            if (callBack != null) {
                callBack.onFailed(-2, e);
            }
        } else {
            if (callBack != null) {
                callBack.onFailed(-1, throwable);
            }
        }
    }

    @Override
    public void onNext(ResultBody<T> result) {
        if (callBack != null) {
            if (result.isSuccess()) {
                callBack.onSuccess(result.getData());
            } else {
                // A body reporting failure is passed with the SUCCESS_STATE code and a
                // NineThrowable of code 0 carrying the server message, which keeps it distinct
                // from the transport codes -1 and -2.
                callBack.onFailed(OnRequestCallBack.SUCCESS_STATE, new NineThrowable(result.getMessage(), 0));
            }
        }
    }
}
