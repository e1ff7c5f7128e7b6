/*
 * Receives sync events as an ISyncDataCallBack stub and reposts each one to the given Handler, so
 * the OnSyncDataCallBack runs on that Handler's thread, not on the thread that delivered the call.
 * All four events follow the same check-then-post pattern.
 */
package com.velrobex.watch.smart.client.iml;

import android.os.Handler;
import android.os.RemoteException;

import com.velrobex.watch.smart.callback.OnSyncDataCallBack;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.service.ISyncDataCallBack;
import com.alvivik.wear.model.WearDevice;

public class ISyncDataCallBackIml extends ISyncDataCallBack.Stub {
    private Handler handler;
    private OnSyncDataCallBack callBack;

    public ISyncDataCallBackIml(Handler handler, OnSyncDataCallBack callBack) {
        this.handler = handler;
        this.callBack = callBack;
    }

    @Override
    public void onSyncing(WearDevice dev) throws RemoteException {
        // The null check only skips posting; handler itself is not checked, so a null Handler with
        // a non-null callback throws NullPointerException.
        if (callBack != null) {
            handler.post(() -> ISyncDataCallBackIml.this.callBack.onSyncing(dev));
        }
    }

    @Override
    public void onProgress(long total, long len, long speek) throws RemoteException {
        if (callBack != null) {
            handler.post(() -> ISyncDataCallBackIml.this.callBack.onProgress(total, len, speek));
        }
    }

    @Override
    public void onSuccess(LeResponse response) throws RemoteException {
        if (callBack != null) {
            // The LeResponse is passed through raw, so nothing here checks it against the
            // listener's type parameter.
            handler.post(() -> ISyncDataCallBackIml.this.callBack.onSuccess(response));
        }
    }

    @Override
    public void onFailed(int error, String e) throws RemoteException {
        if (callBack != null) {
            handler.post(() -> ISyncDataCallBackIml.this.callBack.onFailed(error, e));
        }
    }
}
