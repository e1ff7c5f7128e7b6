/*
 * Read-only entry: all four fields have getters only, so they keep their defaults, 0 or null,
 * unless something fills them by reflection, as JSON parsing does.
 */
package com.velrobex.watch.smart.model.music;

/**
 * One music file stored on the watch, as listed by GET_FILE_LIST: its uid (used to delete it),
 * name, size in bytes and artist.
 */
public class WMusic {
    private int uid;
    private String name;
    private long size;
    private String artist;

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getArtist() {
        return artist;
    }
}
