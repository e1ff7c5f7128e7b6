/*
 * The default host and the endpoint paths for the music server; the provider interface appends an
 * id to the paths that end in a slash.
 */
package com.velrobex.watch.music.net;

public final class MusicUrlAPI {
    /**
     * Used only when the nine.host system property is unset.
     */
    public static final String HOST = "https://api.watchmusic.example";
    public static final String CATEGORYS = "/music/getCategorys";
    public static final String CATEGORYS_DEYAIL = "/music/getCategoryDetail/";
    public static final String TOP_LIST = "/music/toplist";
    public static final String ARTISTS = "/music/artists";
    public static final String SEARCH_URL = "/music/search";
    public static final String PLAY_LIST = "/music/getPlayList/";
    public static final String SONG_URL = "/music/artistsv2";
}
