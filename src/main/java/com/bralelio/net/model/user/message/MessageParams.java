/*
 * Request parameters for one page of notifications; page, pagesize and the two channel numbers
 * have setters, while version has none.
 */
package com.bralelio.net.model.user.message;

import java.io.Serializable;

/**
 * Paging and channel of a notification list request.
 */
public class MessageParams implements Serializable {

    /**
     * Until set, page and pagesize stay 0.
     */
    private int page;
    private int pagesize;
    private String customerno;
    private String distributorno;
    /**
     * version has no setter, so in a body built here it stays null and is read only through its
     * getter.
     */
    private String version;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public String getCustomerno() {
        return customerno;
    }

    public void setCustomerno(String customerno) {
        this.customerno = customerno;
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
}
