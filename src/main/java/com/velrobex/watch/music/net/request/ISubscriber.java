/*
 * Adapts an Rx subscriber of response bodies to an OnMusicReqCallBack. Stream errors and
 * unsuccessful bodies become onFailed calls, and successful bodies pass only their data to
 * onSuccess.
 */
package com.velrobex.watch.music.net.request;

import com.velrobex.watch.music.net.exception.MusicThrowable;
import com.velrobex.watch.music.net.exception.MusicTokenException;

import rx.Subscriber;

public class ISubscriber<T> extends Subscriber<MusicResBody<T>> {

    private OnMusicReqCallBack<T> callBack;

    public ISubscriber(OnMusicReqCallBack<T> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        MusicThrowable rhrThrowable = new MusicThrowable(e.getMessage());
        // Token errors keep their own code. Any other stream error is reported as -1, which
        // separates it from server-reported body failures, which use 0.
        if (e instanceof MusicTokenException) {
            MusicTokenException musicTokenException = (MusicTokenException) e;
            rhrThrowable = new MusicThrowable(e.getMessage(), musicTokenException.getCode());
            if (null != callBack) {
                callBack.onFailed(musicTokenException.getCode(), rhrThrowable);
            }
        } else {
            if (null != callBack) {
                callBack.onFailed(-1, rhrThrowable);
            }
        }
    }

    @Override
    public void onNext(MusicResBody<T> musicResBody) {
        if (null != callBack) {
            // On success only the data is passed on, and the surrounding body is dropped.
            if (musicResBody.isSuccess()) {
                callBack.onSuccess(musicResBody.getData());
            } else {
                callBack.onFailed(0, new MusicThrowable(musicResBody.getMessage(), 0));
            }
        }
    }
}
