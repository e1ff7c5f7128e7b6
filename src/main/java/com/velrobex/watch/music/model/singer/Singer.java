/*
 * Read-only holder of a singer's id, name and picture URL, filled only by deserializing the reply.
 */
package com.velrobex.watch.music.model.singer;

import java.io.Serializable;

/**
 * One singer of GET /music/artists; Serializable so it can be handed to MusicListActivity.
 */
public class Singer implements Serializable {

    private long id;
    private String artistName;
    private String picUrl;

    public long getId() {
        return id;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
