/*
 * Read-only reply for a page of dials under one label; page equal to totalpages marks the last
 * page, e.g. page 3 of 3.
 */
package com.bralelio.net.model.watch.dial;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the dials under a market label.
 */
public class LableDial implements Serializable {

    private int page;
    private int totalpages;
    private List<DialRows> rows;

    public int getPage() {
        return page;
    }

    public int getTotalpages() {
        return totalpages;
    }

    public List<DialRows> getRows() {
        return rows;
    }
}
