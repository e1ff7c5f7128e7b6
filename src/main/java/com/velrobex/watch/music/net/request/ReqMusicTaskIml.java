/*
 * Wraps either an Rx subscription or a Retrofit call, set by one constructor each. It maps the
 * executed, cancel and cancelled queries onto whichever one is present.
 */
package com.velrobex.watch.music.net.request;

import retrofit2.Call;

import rx.Subscription;

public class ReqMusicTaskIml implements ReqMusicTask {

    private Subscription subscription;
    private Call call;
    private boolean isCanceled;

    public ReqMusicTaskIml(Subscription subscription) {
        this.subscription = subscription;
    }

    public ReqMusicTaskIml(Call call) {
        this.call = call;
    }

    public static ReqMusicTaskIml waperTask(Subscription subscription) {
        return new ReqMusicTaskIml(subscription);
    }

    public static ReqMusicTaskIml waperTask(Call call) {
        return new ReqMusicTaskIml(call);
    }

    @Override
    public boolean isExecuted() {
        if (null != subscription) {
            // A subscription counts as executing while it is still subscribed.
            return !subscription.isUnsubscribed();
        } else if (null != call) {
            return call.isExecuted();
        }
        return false;
    }

    @Override
    public void cancel() {
        isCanceled = true;
        if (null != subscription) {
            subscription.unsubscribe();
        } else if (null != call) {
            call.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        if (null != call) {
            return call.isCanceled();
        }
        // Subscriptions have no cancelled state of their own, so the local flag set by cancel()
        // answers here.
        return isCanceled;
    }
}
