/*
 * Receives play-state changes, progress, completion and errors; MusicPlayer passes the duration as
 * time.
 */
package com.velrobex.watch.music.player;

import android.media.MediaPlayer;

/**
 * 音乐播放监听
 */
public interface OnPlayerListener {

    void onPlay(MediaPlayer player, boolean isPlay);

    void onPlayProgress(MediaPlayer player, long time, long position);

    void onCompletion(MediaPlayer player);

    /**
     * 播放错误
     */
    void onPlayError(MediaPlayer player, int what, int extra);

}
