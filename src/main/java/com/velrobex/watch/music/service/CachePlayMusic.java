/*
 * Saves playback state in a SharedPreferences instance supplied by the caller: the queue as Gson
 * JSON, a seek position and the play mode as an enum ordinal. Every write uses commit(), so it
 * finishes before returning. Reads rebuild the mode from the stored ordinal and the queue from the
 * JSON string.
 */
package com.velrobex.watch.music.service;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrobex.watch.music.model.Music;

import java.util.List;

public class CachePlayMusic {
    public static final String    MUSIC_CACHE_KEY  = "listmusic";
    public static final String    MUSIC_PLAY_MODEL = "model";
    public static final String    MUSIC_SEEK       = "seek";
    public static final String    MUSIC_NAME_KEY   = "cachemusic";
    private SharedPreferences sharedPreferences;

    public CachePlayMusic(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }


    public void saveMusics(List<Music> musics){
        String musicsstr = new Gson().toJson(musics);
        // commit() writes synchronously, so the call blocks until the preferences are on disk.
        sharedPreferences.edit().putString(MUSIC_CACHE_KEY, musicsstr).commit();
    }


    public void putSeek(long seek){
        sharedPreferences.edit().putLong(MUSIC_SEEK, seek).commit();
    }


    public void putPlayMode(PlayMode playMode){
        sharedPreferences.edit().putInt(MUSIC_PLAY_MODEL, playMode.ordinal()).commit();
    }

    public PlayMode getPlayMode(){
        // The default is LOOP's ordinal. getModes lists the values in declaration order, so an
        // array index equals an ordinal: ORDER is stored as 3 and read back as modes[3], which is
        // ORDER.
        int ordinal = sharedPreferences.getInt(MUSIC_PLAY_MODEL, PlayMode.MUSIC_MODEL_LOOP.ordinal());
        PlayMode[] modes = PlayMode.getModes();
        return modes[ordinal];
    }

    public List<Music> getCacheMusics(){
        // When nothing has been saved, the empty default makes Gson return null rather than an
        // empty list.
        String musicstr = sharedPreferences.getString(MUSIC_CACHE_KEY, "");
        TypeToken<List<Music>> typeToken = new TypeToken<List<Music>>() { };
        List<Music> musics = new Gson().fromJson(musicstr, typeToken.getType());
        return musics;
    }

}
