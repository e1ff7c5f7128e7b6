package com.velrobex.watch.smart.server.ota.callback;

import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.server.ota.model.OTAVersion;

/**
 * ota 蓝牙升级回调
 */
public interface OnOTABTUpdateCallBack {

    /**
     * 版本获取回调
     *
     * @param response
     * @param isUpdate 是否可升级
     */
    void onVersion(LeResponse<OTAVersion> response, boolean isUpdate);

    /**
     * 完成
     *
     * @param models
     */
    void onDownCompleted(LeResponse<OTAVersion> models);

    /**
     * 升级数据发送完成回调
     *
     * @param res
     */
    void onSendCompleted(LeResponse<OTAVersion> res);

    /**
     * 文件下载进度
     *
     * @param totalCount
     * @param count
     * @param total
     * @param length
     * @param speek
     */
    void onDownLoading(int totalCount, int count, long total, long length, long speek);

    /**
     * 升级数据发送进度
     *
     * @param total
     * @param len
     * @param speek
     */
    void onOTASending(long total, long len, long speek);

    /**
     * 操作过程失败回调
     *
     * @param error
     * @param e
     */
    void onLeFailure(int error, String e);
}
