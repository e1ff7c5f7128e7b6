/*
 * Serializable holder for a dial market response, carrying one list of TList entries that is read
 * and replaced through its accessor pair.
 */
package com.bralelio.net.model.watch.dial;

import java.io.Serializable;
import java.util.List;

/**
 * 表盘市场对象信息
 */
public class DailMarket implements Serializable {
    private List<TList> tlist;

    public List<TList> getTlist() {
        return tlist;
    }

    public void setTlist(List<TList> tlist) {
        this.tlist = tlist;
    }

}
