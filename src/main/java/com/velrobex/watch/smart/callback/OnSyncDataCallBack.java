/*
 * Generic listener for one data sync: which device is syncing, byte progress, a typed result, or a
 * failure with a code.
 */
package com.velrobex.watch.smart.callback;

import com.velrobex.watch.smart.model.LeResponse;
import com.alvivik.wear.model.WearDevice;

/**
 * 数据同步回调
 */
public interface OnSyncDataCallBack<T> {
    void onSyncing(WearDevice dev);
    void onProgress(long total, long len, long speek);
    void onSuccess(LeResponse<T> response);
    void onFailed(int error, String e);
}
