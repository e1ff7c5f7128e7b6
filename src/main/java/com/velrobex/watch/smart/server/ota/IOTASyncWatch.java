/*
 * A contract for installing downloaded OTA file sets on the watch, reporting through an
 * OnLeSendCallBack, and cancelling an install.
 */
package com.velrobex.watch.smart.server.ota;

import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.server.ota.model.OTADownModel;

import java.util.List;

public interface IOTASyncWatch {

    /**
     * 安装固件
     */
    void installOTA(List<OTADownModel> datas, OnLeSendCallBack leSendCallBack);

    /**
     * 取消安装
     */
    void cancel();
}
