/*
 * Serializable bean for one banner entry of a dial market. It holds the banner id, name, picurl
 * string, owning market id, creation date, jump type and relation name as plain fields, with
 * getters and setters and no validation.
 */
package com.bralelio.net.model.watch.dial;

import java.io.Serializable;

/**
 * 表盘商城Banner实体
 */
public class DialBanner implements Serializable {

    private int bannerid;
    private String bannername;
    private String picurl;
    private int marketid;
    /**
     * The creation date is kept as the raw string it arrives as, and no parsing into a date
     * happens here.
     */
    private String createdate;
    /**
     * The jump type is a bare int with no values defined or checked here, so its meaning lives
     * with the code that reads it.
     */
    private int jumptype;
    private String relationname;

    public int getBannerid() {
        return bannerid;
    }

    public void setBannerid(int bannerid) {
        this.bannerid = bannerid;
    }

    public String getBannername() {
        return bannername;
    }

    public void setBannername(String bannername) {
        this.bannername = bannername;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public int getMarketid() {
        return marketid;
    }

    public void setMarketid(int marketid) {
        this.marketid = marketid;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public int getJumptype() {
        return jumptype;
    }

    public void setJumptype(int jumptype) {
        this.jumptype = jumptype;
    }

    public String getRelationname() {
        return relationname;
    }

    public void setRelationname(String relationname) {
        this.relationname = relationname;
    }
}
