/*
 * Playback contract: callers set a source, optionally auto-playing once ready, then drive play,
 * pause, stop, seek and volume, and call onRelease when finished.
 */
package com.velrobex.watch.music.player;

import android.content.Context;

import java.io.File;

/**
 * 音乐播放器
 */

public interface IMusicPlayer {

    /**
     * 设置缓存
     *
     * @param uri
     */
    void setCache(File uri);

    /**
     * 设置音源数据
     *
     * @param path
     */
    void setDataSource(String path);

    /**
     * 设置音源数据
     *
     * @param path
     * @param autoPlay 设置准备完成是否自动播放
     */
    void setDataSource(String path, boolean autoPlay);

    void onPause();
    void onPlay();
    void onRelease();
    void onStop();
    void onReset();
    boolean isPlaying();
    void setWakeMode(Context context, int mode);
    long getCurrentPosition();
    long getDuration();
    void seekTo(int p);
    void setVolume(float l, float r);
    int getAudioSessionId();
}
