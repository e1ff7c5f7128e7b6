/*
 * Serializable result that carries three lists: the raw OtaBTModel entries, the OTADownModel
 * entries that pair each model with its file URLs, and the local files already downloaded. It is
 * the body type of every LeResponse handed to the Bluetooth update callbacks, and each list stays
 * null until set.
 */
package com.velrobex.watch.smart.server.ota.model;

import com.bralelio.net.model.ota.OtaBTModel;

import java.io.Serializable;
import java.util.List;

public class OTAVersion implements Serializable {
    /**
     * 返回的版本信息
     */
    private List<OtaBTModel> btModels;
    /**
     * 返回 版本信息
     */
    private List<OTADownModel> downModels;
    /**
     * 已下载完成的本地文件列表
     */
    private List<OTAFileUrl> otaFileUrls;


    public List<OtaBTModel> getBtModels() {
        return btModels;
    }

    public void setBtModels(List<OtaBTModel> btModels) {
        this.btModels = btModels;
    }

    public List<OTADownModel> getDownModels() {
        return downModels;
    }

    public void setDownModels(List<OTADownModel> downModels) {
        this.downModels = downModels;
    }

    public List<OTAFileUrl> getOtaFileUrls() {
        return otaFileUrls;
    }

    public void setOtaFileUrls(List<OTAFileUrl> otaFileUrls) {
        this.otaFileUrls = otaFileUrls;
    }
}
