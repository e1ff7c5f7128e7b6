/*
 * Generic listener for one send: state changes, a typed response, byte progress, or a failure with
 * a code.
 */
package com.velrobex.watch.smart.callback;

import com.velrobex.watch.smart.model.LeResponse;

public interface OnLeSendCallBack<T> {
    int CANCEL = 10;
    void onChanged(int state);
    void onLeResponse(LeResponse<T> response);
    void onLeProgress(long total, long len, long speek);
    void onLeFailure(int error, String e);
}
