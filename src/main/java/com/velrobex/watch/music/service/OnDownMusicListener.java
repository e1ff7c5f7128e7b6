/*
 * Receives progress, completion with the saved path, or a failure code for a download started by
 * MusicService.onDownMusic.
 */
package com.velrobex.watch.music.service;

import com.velrobex.watch.music.model.Music;

public interface OnDownMusicListener {
    public void onComplete(Music music,String path);
    public void onProgress(long total,long position,long spend);
    public void onFail(int code,Throwable throwable);
}
