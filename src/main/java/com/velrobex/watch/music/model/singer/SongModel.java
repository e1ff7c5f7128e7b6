/*
 * Read-only page wrapper: list holds this page's songs, and more is false on the last page.
 */
package com.velrobex.watch.music.model.singer;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a singer's songs (GET /music/artistsv2); more tells whether another page follows.
 */
public class SongModel implements Serializable {

    private List<Song> list;
    private boolean more;

    public List<Song> getList() {
        return list;
    }

    public boolean isMore() {
        return more;
    }
}
