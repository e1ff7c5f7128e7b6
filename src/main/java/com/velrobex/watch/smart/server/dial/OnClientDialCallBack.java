/*
 * Callback contract for dial install progress, success, failure, state changes and uploaded
 * custom-dial parameters.
 */
package com.velrobex.watch.smart.server.dial;

import com.velrobex.watch.smart.model.LeResponse;

public interface OnClientDialCallBack {
    void onLeProgress(long total, long len, long speek);

    void onInstallSuccess(LeResponse res);

    void onLeFailure(int error, String e);

    void onChanged(int state);

    void onUpCusParams(LeResponse res);
}
