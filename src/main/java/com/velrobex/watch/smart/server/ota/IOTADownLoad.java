/*
 * A contract for checking a wearable device's firmware versions, downloading the OTA files found,
 * registering the result listener and cancelling work in flight.
 */
package com.velrobex.watch.smart.server.ota;

import com.velrobex.watch.smart.server.ota.callback.OnOTAVersionCallBack;
import com.velrobex.watch.smart.server.ota.model.OTADownModel;
import com.alvivik.wear.model.WearDevice;

import java.util.List;

public interface IOTADownLoad {

    /**
     * 检测固件版本
     */
    void onCheckVersion(WearDevice device);

    /**
     * 下载OTA升级文件
     */
    void onDownLoadOtaFile(List<OTADownModel> downModels);

    /**
     * OTA版本回调监听
     */
    void setOnOTADownLoadCallBack(OnOTAVersionCallBack callBack);

    /**
     * 取消升级
     */
    void cancel();
}
