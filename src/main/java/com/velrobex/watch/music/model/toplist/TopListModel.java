/*
 * A plain serializable data holder for one top-list entry from the server, with one getter and
 * setter per field and no validation or derived values.
 */
package com.velrobex.watch.music.model.toplist;

import java.io.Serializable;

public class TopListModel implements Serializable {

    /**
     * Numeric fields default to 0 and text fields to null until a setter runs or deserialization
     * fills them.
     */
    private long detailCategoryId;
    private long orgSouce;
    private String detailName;
    private String picUrl;
    /**
     * Kept as a long, so counts beyond the int range still fit.
     */
    private long playCount;
    private String desc;

    public long getDetailCategoryId() {
        return detailCategoryId;
    }

    public void setDetailCategoryId(long detailCategoryId) {
        this.detailCategoryId = detailCategoryId;
    }

    public long getOrgSouce() {
        return orgSouce;
    }

    public void setOrgSouce(long orgSouce) {
        this.orgSouce = orgSouce;
    }

    public String getDetailName() {
        return detailName;
    }

    public void setDetailName(String detailName) {
        this.detailName = detailName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
