package com.bralelio.net.request;

import com.bralelio.net.exception.NineThrowable;
import com.bralelio.net.exception.TokenException;
import com.bralelio.net.model.ResultBody;

import rx.Subscriber;

/**
 * Variant of ISubscriber that hands the whole ResultBody to an OnRequestBCallBack without checking
 * its success flag. Stream errors map to the TokenException code, or to -1 for anything else, so
 * an unknown host also gets -1 here.
 */
public class ISubscriberBody<T> extends Subscriber<ResultBody<T>> {
    private OnRequestBCallBack<T> callBack;

    public ISubscriberBody(OnRequestBCallBack<T> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onCompleted() {

    }


    @Override
    public void onError(Throwable e) {
        NineThrowable throwable = new NineThrowable(e.getMessage());
        if (e instanceof TokenException) {
            TokenException tokenException = (TokenException) e;
            throwable = new NineThrowable(e.getMessage(), tokenException.getCode());
            if (callBack != null) {
                callBack.onFailed((((TokenException) e).getCode()), throwable);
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
            // Failure bodies arrive here too, through onSuccess, so callers must check the body
            // themselves.
            callBack.onSuccess(result);
        }
    }
}
