package com.velrobex.watch.smart.callback;

import com.velrobex.watch.smart.model.LeResponse;
import com.bralelio.net.download.DownLoadinfo;
import com.bralelio.net.model.ota.DeviceOTA;

/**
 * OTA回调
 */
public interface OnOTAUpdateListener {
    /**
     * Called when an OTA step fails, with an error code and a message.
     */
    void onLeFailure(int error, String e);

    /**
     * OTA信息返回
     *
     * @param response
     */
    void onOTAInfo(LeResponse<DeviceOTA> response, boolean isUpdate);

    /**
     * OTA下载完成
     *
     * @param response
     */
    void onOTADownloaded(LeResponse<DownLoadinfo> response);

    /**
     * OTA升级完成
     *
     * @param response
     */
    void onOTAUpDated(LeResponse<Integer> response);

    /**
     * 下载进度
     *
     * @param total
     * @param len
     * @param speek
     */
    void onOTADownLoading(long total, long len, long speek);

    /**
     * OTA进度
     *
     * @param total
     * @param len
     * @param speek
     */
    void onOTAUpdateing(long total, long len, long speek);
}
