package com.bralelio.net.request;

import retrofit2.Call;

import rx.Subscription;

/**
 * RequestTask backed by either an RxJava Subscription or a Retrofit Call, chosen by the
 * constructor. If a Subscription is present, it takes precedence in isExecuted and cancel.
 */
public class RequestTaskIml implements RequestTask {

    private Call call;
    private boolean isCanceled;
    private Subscription subscription;

    public RequestTaskIml(Subscription subscription) {
        this.subscription = subscription;
    }

    public RequestTaskIml(Call call) {
        this.call = call;
    }

    public static RequestTaskIml waperTask(Subscription subscription) {
        return new RequestTaskIml(subscription);
    }

    public static RequestTaskIml waperTask(Call call) {
        return new RequestTaskIml(call);
    }

    @Override
    public boolean isExecuted() {
        if (subscription != null) {
            // A subscription counts as executing for as long as it is still subscribed.
            return !subscription.isUnsubscribed();
        } else if (call != null) {
            return call.isExecuted();
        }
        // This is reached only when neither a subscription nor a call was given.
        return false;
    }

    @Override
    public void cancel() {
        isCanceled = true;
        if (subscription != null) {
            subscription.unsubscribe();
        } else if (call != null) {
            call.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        // For a Call the answer comes from the Call itself, and for a Subscription it is the flag
        // set by cancel.
        if (call != null) {
            return call.isCanceled();
        }
        return isCanceled;
    }
}
