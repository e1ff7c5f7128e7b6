/*
 * One page of a paged heart-rate reply; page and totalpages are ints that read 0 when absent.
 */
package com.bralelio.net.model.heart;

import java.io.Serializable;
import java.util.List;

/**
 * One page of daily heart-rate rows.
 */
public class HeartBody implements Serializable {

    private int page;
    private int totalpages;
    private List<HeartRow> rows;

    public int getPage() {
        return page;
    }

    public int getTotalpages() {
        return totalpages;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<HeartRow> getRows() {
        return rows;
    }
}
