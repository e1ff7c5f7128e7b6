/*
 * Read-only page wrapper: list holds this page's singers, and more is false on the last page.
 */
package com.velrobex.watch.music.model.singer;

import java.io.Serializable;
import java.util.List;

/**
 * A page of singers (GET /music/artists); more tells whether another page follows.
 */
public class SingerModel implements Serializable {

    private List<Singer> list;
    private boolean more;

    public List<Singer> getList() {
        return list;
    }

    public boolean isMore() {
        return more;
    }
}
