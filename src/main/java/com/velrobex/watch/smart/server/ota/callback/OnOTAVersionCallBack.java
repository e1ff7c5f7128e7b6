package com.velrobex.watch.smart.server.ota.callback;

import com.velrobex.watch.smart.server.ota.model.OTADownModel;
import com.velrobex.watch.smart.server.ota.model.OTAFileUrl;
import com.bralelio.net.model.ota.OtaBTModel;

import java.util.List;

/**
 * 版本升级回调
 */
public interface OnOTAVersionCallBack {

    /**
     * 版本信息获取回调
     *
     * @param btModels
     * @param downModels
     */
    void onVersion(List<OtaBTModel> btModels, List<OTADownModel> downModels);

    /**
     * 版本获取失败的回调
     *
     * @param code
     * @param msg
     */
    void onVersonFail(int code, String msg);

    /**
     * 升级文件下载完成
     *
     * @param downModels
     * @param downLists
     */
    void onDownCompleted(List<OTADownModel> downModels, List<OTAFileUrl> downLists);

    /**
     * 下载进度
     *
     * @param totalCount
     * @param count
     * @param total
     * @param length
     * @param speek
     */
    void onDownLoading(int totalCount, int count, long total, long length, long speek);
}
