/*
 * Read-only page wrapper: list holds this page's songs, and more is false on the last page.
 */
package com.velrobex.watch.music.model.search;

import java.io.Serializable;
import java.util.List;

/**
 * A page of search results (GET /music/search); more tells whether another page follows.
 */
public class SearchModel implements Serializable {

    private List<SearchItem> list;
    private boolean more;

    public List<SearchItem> getList() {
        return list;
    }

    public boolean isMore() {
        return more;
    }
}
