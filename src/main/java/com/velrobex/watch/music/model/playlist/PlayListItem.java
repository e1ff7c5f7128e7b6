/*
 * Read-only holder of one play-list song's fields. With no setters, its values only ever come from
 * deserializing the reply, and Serializable lets an item be passed between screens.
 */
package com.velrobex.watch.music.model.playlist;

import java.io.Serializable;

/**
 * One song of a play list (GET /music/getPlayList/{id}).
 */
public class PlayListItem implements Serializable {

    private long id;
    private String songName;
    private String singer;
    private String picUrl;
    private String orgUrl;
    private long duration;

    public long getId() {
        return id;
    }

    public String getSongName() {
        return songName;
    }

    public String getSinger() {
        return singer;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getOrgUrl() {
        return orgUrl;
    }

    public long getDuration() {
        return duration;
    }
}
