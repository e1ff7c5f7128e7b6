/*
 * Receives progress, preparation, success and failure events while a dial is applied.
 */
package com.velrobex.watch.smart.ui.dial.presener;

public interface OnApplyDialCallBack {

    void onApplyProgress(long total, long length, long speek);

    void onApplySuccess(int no);

    void onApplyFailed(int code, String msg);

    void onApplyPreparing(int progress);

}
