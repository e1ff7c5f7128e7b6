/*
 * Success/failure callback whose methods do nothing by default, so subclasses override only what
 * they need.
 */
package com.velrobex.watch.smart.trainservice.callback;

public abstract class OnWatchTrainCallBack {
    public void onSuccess() {

    }

    public void onFailed(int errorCode,String msg) {

    }
}
