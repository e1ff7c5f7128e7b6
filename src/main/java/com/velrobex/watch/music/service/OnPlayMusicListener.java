/*
 * Callbacks that MusicService sends to its single bound client about play state, progress, mode
 * changes, completion, errors, skips and closing.
 */
package com.velrobex.watch.music.service;

import com.velrobex.watch.music.model.Music;

public interface OnPlayMusicListener {
    
    public void onPlayMode(PlayMode mode);

    public void onPlay(boolean isPlay,Music music);

    public void onCompletion();

    public void onProgress(long duration, long position);

    public void onError(int code, Throwable err);

    public void onPrePlay();

    public void onNextPlay();
    public void onClose();
}
