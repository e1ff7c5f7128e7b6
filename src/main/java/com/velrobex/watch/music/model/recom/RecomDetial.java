/*
 * Read-only holder that covers three kinds of entry in one flat shape. The first six fields
 * describe a song, the next three a sub-category and the last three a radio track. Fields that do
 * not belong to an entry's kind stay at 0 or null. There are no setters, so every value comes from
 * deserializing the reply.
 */
package com.velrobex.watch.music.model.recom;

import java.io.Serializable;

/**
 * One entry of a category's detail (GET /music/getCategoryDetail/{id}): a song, a radio track or a
 * sub-category, told apart by which id is non-zero (MusicFormat.formatRecomDetial).
 */
public class RecomDetial implements Serializable {

    private long id;
    private String songName;
    private String singer;
    private String picUrl;
    private String orgUrl;
    private long duration;
    /**
     * Sub-category fields: detailCategoryId marks the entry, and detailName and desc describe it.
     */
    private long detailCategoryId;
    private String detailName;
    private String desc;
    /**
     * Radio fields: trackId marks the entry, and radioName and radioDesc describe it.
     */
    private long trackId;
    private String radioName;
    private String radioDesc;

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

    public long getDetailCategoryId() {
        return detailCategoryId;
    }

    public String getDetailName() {
        return detailName;
    }

    public String getDesc() {
        return desc;
    }

    public long getTrackId() {
        return trackId;
    }

    public String getRadioName() {
        return radioName;
    }

    public String getRadioDesc() {
        return radioDesc;
    }
}
