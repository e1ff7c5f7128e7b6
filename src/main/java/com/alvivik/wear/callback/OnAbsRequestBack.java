/*
 * Adapter with an empty body for every request-callback method, so a subclass overrides only the
 * events it needs.
 */
package com.alvivik.wear.callback;

public abstract class OnAbsRequestBack<T> implements OnLeRequestCallBack<T> {

    @Override
    public void onRequestState(int state) {

    }

    @Override
    public void onLeResponse(T res) {

    }

    @Override
    public void onLeProgress(long total, long len, long speek) {

    }

    @Override
    public void onLeFailure(int error, String e) {

    }
}
