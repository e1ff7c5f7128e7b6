/*
 * Converts four kinds of server items into the app's common Music model: search results,
 * recommendation details, playlist entries and artist songs. Each method makes one Music per input
 * item, in input order, in a fresh ArrayList. A null input gives back an empty list, so callers
 * never get null. Three of the methods copy the same six fields straight across. Only the
 * recommendation method picks its id, name and artist from one of three field groups.
 */
package com.velrobex.watch.music.model;

import com.velrobex.watch.music.model.playlist.PlayListItem;
import com.velrobex.watch.music.model.recom.RecomDetial;
import com.velrobex.watch.music.model.search.SearchItem;
import com.velrobex.watch.music.model.singer.Song;

import java.util.ArrayList;
import java.util.List;

public class MusicFormat {

    /**
     * Copies id, song name, singer, cover picture, source URL and duration from each search item;
     * nothing is filtered or deduplicated.
     */
    public static List<Music> formatSearch(List<SearchItem> list) {
        List<Music> res = new ArrayList<>();
        if (list == null) {
            return res;
        }
        for (SearchItem searchItem : list) {
            Music music = new Music();
            music.setId(searchItem.getId());
            music.setName(searchItem.getSongName());
            music.setArtist(searchItem.getSinger());
            music.setCoverUri(searchItem.getPicUrl());
            music.setUri(searchItem.getOrgUrl());
            music.setDuration(searchItem.getDuration());
            res.add(music);
        }
        return res;
    }

    public static List<Music> formatRecomDetial(List<RecomDetial> list) {
        List<Music> res = new ArrayList<>();
        if (list == null) {
            return res;
        }
        for (RecomDetial searchItem : list) {
            Music music = new Music();
            // These defaults stay when every id is zero, so the Music then gets id -1 with an
            // empty name and artist.
            long id = -1;
            String name = "";
            String artist = "";
            // Later non-zero ids win: song over radio over category
            if (searchItem.getDetailCategoryId() != 0) {
                id = searchItem.getDetailCategoryId();
                name = searchItem.getDetailName();
                artist = searchItem.getDesc();
            }
            if (searchItem.getTrackId() != 0) {
                id = searchItem.getTrackId();
                name = searchItem.getRadioName();
                artist = searchItem.getRadioDesc();
            }
            // Example: category id 5, track id 0 and id 9 give id 9 with the song name and singer;
            // with id 0 instead, category id 5 with the detail name and desc is kept.
            if (searchItem.getId() != 0) {
                id = searchItem.getId();
                name = searchItem.getSongName();
                artist = searchItem.getSinger();
            }
            music.setId(id);
            music.setName(name);
            music.setArtist(artist);
            // Cover, URL and duration come from the same fields whichever group supplied the id.
            music.setCoverUri(searchItem.getPicUrl());
            music.setUri(searchItem.getOrgUrl());
            music.setDuration(searchItem.getDuration());
            res.add(music);
        }
        return res;
    }

    /**
     * Same field mapping as formatSearch, applied to playlist entries.
     */
    public static List<Music> formatPlayList(List<PlayListItem> list) {
        List<Music> res = new ArrayList<>();
        if (list == null) {
            return res;
        }
        for (PlayListItem searchItem : list) {
            Music music = new Music();
            music.setId(searchItem.getId());
            music.setName(searchItem.getSongName());
            music.setArtist(searchItem.getSinger());
            music.setCoverUri(searchItem.getPicUrl());
            music.setUri(searchItem.getOrgUrl());
            music.setDuration(searchItem.getDuration());
            res.add(music);
        }
        return res;
    }

    public static List<Music> formatSong(List<Song> list) {
        List<Music> res = new ArrayList<>();
        if (list == null) {
            return res;
        }
        for (Song searchItem : list) {
            Music music = new Music();
            music.setId(searchItem.getId());
            music.setName(searchItem.getSongName());
            music.setArtist(searchItem.getSinger());
            music.setCoverUri(searchItem.getPicUrl());
            music.setUri(searchItem.getOrgUrl());
            music.setDuration(searchItem.getDuration());
            res.add(music);
        }
        return res;
    }
}
