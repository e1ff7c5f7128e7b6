/*
 * Plain mutable holder for one track: id, title, artist, cover and source uri, local file path,
 * size and the hasSend flag. There are no checks or derived values, so each getter returns exactly
 * what was last set, or the field default (0, null or false). Serializable lets a track travel
 * inside an Intent or Bundle.
 */
package com.velrobex.watch.music.model;

import java.io.Serializable;

/**
 * One playable track as the player, the queue and the download list hold it; online items become
 * Music through MusicFormat, downloaded ones are stored as JSON in TMUSIC.
 */
public class Music implements Serializable {

    private long id;
    private String name;
    private String artist;
    private String coverUri;
    private String uri;
    private long duration;
    private String filepath;
    private long size;
    /**
     * Stays false until setHasSend(true) is called; nothing in this class changes it on its own.
     */
    private boolean hasSend;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isHasSend() {
        return hasSend;
    }

    public void setHasSend(boolean hasSend) {
        this.hasSend = hasSend;
    }
}
