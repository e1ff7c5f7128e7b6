/*
 * Holds the data part of an app version reply. Its field names match the keys of the sample JSON
 * above the class, plus appname and downurl, which the sample lacks. Every field is a String
 * except ismandatoryupgrade.
 */
package com.bralelio.net.model.uptate;

import java.io.Serializable;

/**
 * {
 * "message": "生成记录成功",
 * "data": {
 * "lastupdatetime": "1539244397542",
 * "dupdatecontent": "测试更新3",
 * "customerno": "1008",
 * "filesize": "100",
 * "version": "9.23",
 * "ismandatoryupgrade": null,
 * "distributorno": "1001"
 * },
 * "status": 0
 * }
 */

public class APPVersion implements Serializable {
    /**
     * Kept as text even though the sample value is all digits, so callers must parse it before
     * comparing or doing arithmetic.
     */
    private String lastupdatetime;
    private String dupdatecontent;
    private String customerno;
    /**
     * Also text, so it needs parsing before any numeric use.
     */
    private String filesize;
    /**
     * A string, so comparing two versions with compareTo goes character by character. For example
     * "10.0" sorts before "9.23" because '1' is less than '9'.
     */
    private String version;
    /**
     * appname and downurl do not appear in the sample and stay null unless they are set.
     */
    private String appname;
    private String downurl;
    /**
     * Declared Object, with null in the sample, so callers must check for null and test the
     * runtime type before using it as a flag.
     */
    private Object ismandatoryupgrade;
    private String distributorno;

    public String getLastupdatetime() {
        return lastupdatetime;
    }

    public void setLastupdatetime(String lastupdatetime) {
        this.lastupdatetime = lastupdatetime;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public String getDupdatecontent() {
        return dupdatecontent;
    }

    public void setDupdatecontent(String dupdatecontent) {
        this.dupdatecontent = dupdatecontent;
    }

    public Object getIsmandatoryupgrade() {
        return ismandatoryupgrade;
    }

    public void setIsmandatoryupgrade(Object ismandatoryupgrade) {
        this.ismandatoryupgrade = ismandatoryupgrade;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getDistributorno() {
        return distributorno;
    }

    public void setDistributorno(String distributorno) {
        this.distributorno = distributorno;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCustomerno() {
        return customerno;
    }

    public void setCustomerno(String customerno) {
        this.customerno = customerno;
    }
}
