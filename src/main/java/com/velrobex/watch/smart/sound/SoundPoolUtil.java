/*
 * Holds one shared SoundPool across calls: load builds it and starts loading the sound, play and
 * stop act on the stream it last started, and release drops the pool so a later load can build it
 * anew.
 */
package com.velrobex.watch.smart.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.velrobex.watch.smart.R;

/**
 * Rings the phone while the watch looks for it: one looping sound (raw/find_phone) in a
 * SoundPool, loaded once, played until stop.
 */
public class SoundPoolUtil {
    private static SoundPoolUtil instance;
    private SoundPool soundPool;
    private int soundId;
    private int streamId;

    public static synchronized SoundPoolUtil getInstance() {
        if (instance == null) {
            instance = new SoundPoolUtil();
        }
        return instance;
    }

    public void load(Context context) {
        // Only the first call builds the pool; later calls keep the existing one until release
        // sets it back to null.
        if (soundPool != null) return;
        AudioAttributes attrs = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
        soundPool = new SoundPool.Builder().setAudioAttributes(attrs).build();
        soundId = soundPool.load(context, R.raw.find_phone, 1);
    }

    public void play() {
        if (soundPool == null) return;
        // Stops the previous stream first so repeated play calls never stack rings; the loop count
        // of -1 keeps it playing until stop.
        soundPool.stop(streamId);
        streamId = soundPool.play(soundId, 1f, 1f, 1, -1, 1f);
    }

    public void stop() {
        if (soundPool != null) soundPool.stop(streamId);
    }

    public void release() {
        if (soundPool != null) soundPool.release();
        soundPool = null;
    }
}
