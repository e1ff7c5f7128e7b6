/*
 * Read-only dial entry of the market, set only by parsing. marketid and watchid are separate ids,
 * so one entry carries both its market identity and its watch identity. price and ressize arrive
 * as text and must be parsed before any arithmetic.
 */
package com.bralelio.net.model.watch.dial;

import java.io.Serializable;

/**
 * A dial of the dial market; zip holds the urls of its files.
 */
public class TListChild implements Serializable {

    private int marketid;
    private int watchid;
    private String watchname;
    private String watchnameen;
    private String picurl;
    private String zip;
    private int paytype;
    private String price;
    private String ressize;
    private String desc;

    public int getMarketid() {
        return marketid;
    }

    public int getWatchid() {
        return watchid;
    }

    public String getWatchname() {
        return watchname;
    }

    public String getWatchnameen() {
        return watchnameen;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getZip() {
        return zip;
    }

    public int getPaytype() {
        return paytype;
    }

    public String getPrice() {
        return price;
    }

    public String getRessize() {
        return ressize;
    }

    public String getDesc() {
        return desc;
    }
}
