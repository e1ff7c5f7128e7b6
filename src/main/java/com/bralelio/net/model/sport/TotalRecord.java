/*
 * Read-only reply for paged training history; page and totalpages tell whether another page
 * remains, e.g. page 2 of 2 is the last.
 */
package com.bralelio.net.model.sport;

import java.io.Serializable;
import java.util.List;

/**
 * One page of training records, grouped by date.
 */
public class TotalRecord implements Serializable {

    private int page;
    private int totalpages;
    private List<RecordGroupModel> list;

    public int getPage() {
        return page;
    }

    public int getTotalpages() {
        return totalpages;
    }

    public List<RecordGroupModel> getList() {
        return list;
    }
}
