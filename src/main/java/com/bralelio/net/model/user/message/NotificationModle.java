/*
 * Read-only reply for paged notifications; page equal to totalpages means there is no more to
 * load, e.g. page 4 of 4.
 */
package com.bralelio.net.model.user.message;

import java.io.Serializable;
import java.util.List;

/**
 * One page of notifications.
 */
public class NotificationModle implements Serializable {

    private int page;
    private int totalpages;
    private List<NoticRows> rows;

    public int getPage() {
        return page;
    }

    public int getTotalpages() {
        return totalpages;
    }

    public List<NoticRows> getRows() {
        return rows;
    }
}
