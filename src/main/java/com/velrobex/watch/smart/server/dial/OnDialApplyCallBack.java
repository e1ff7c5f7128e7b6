/*
 * Receives events from both installers: the uploaded custom parameters, cumulative progress
 * against the total size, each file the watch accepts, the full file list on completion, and
 * failures with their code.
 */
package com.velrobex.watch.smart.server.dial;

import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.ui.dial.presener.DialLzmaUrl;
import com.bralelio.net.model.watch.cusdial.CustomDialModel;

import java.util.List;

public interface OnDialApplyCallBack {
    void onUpCusParams(LeResponse<CustomDialModel> res);

    void onComplete(int watch, List<DialLzmaUrl> lists);

    void onProgress(DialLzmaUrl lzmaUrl, long tatal, long currLen, long speed);

    void onSendSuccess(DialLzmaUrl lzmaUrl);

    void onSendFailed(int code, String er);
}
