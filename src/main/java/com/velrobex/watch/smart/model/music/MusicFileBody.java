/*
 * Only a getter exists, so the list stays null unless the field is set by reflection.
 */
package com.velrobex.watch.smart.model.music;

import java.util.List;

/**
 * The watch's answer to GET_FILE_LIST for music, as JSON: the list of files.
 */
public class MusicFileBody {
    private List<WMusic> list;

    public List<WMusic> getList() {
        return list;
    }
}
