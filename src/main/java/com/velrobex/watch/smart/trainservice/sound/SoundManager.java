/*
 * Wraps a SoundPool and the system AudioManager: one of the two init methods creates the pool,
 * sounds are loaded from raw resources, and play, pause and stop act on that pool. Sounds loaded
 * through addLoadSound are also kept in an ordered id list, so callers can play by load position
 * instead of by pool id. The volume helpers return -1, or do nothing, until init has obtained the
 * AudioManager.
 */
package com.velrobex.watch.smart.trainservice.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SoundManager {

    private SoundPool mSoundPool;
    private AudioManager am;
    private List<Integer> ids = new ArrayList<>();

    /**
     * Held weakly; init and each load call get() on it, and release clears it, so all of these
     * need a live context.
     */
    private WeakReference<Context> context;

    public SoundManager(Context con) {
        context = new WeakReference<>(con);
    }

    @SuppressWarnings("deprecation")
    public void init(int maxStreams, int streamType) {
        // A stream type of -1 selects the hidden AudioSystem field read by reflection, falling
        // back to STREAM_SYSTEM if that lookup fails for any reason.
        if (streamType == -1) {
            try {
                Class<?> audioSystemClass = Class
                        .forName("android.media.AudioSystem");
                Field sse = audioSystemClass
                        .getDeclaredField("STREAM_SYSTEM_ENFORCED");
                streamType = sse.getInt(null);
            } catch (Exception ex) {
                streamType = AudioManager.STREAM_SYSTEM;
            }
        }
        // A maxStreams of -1 becomes a single stream.
        if (maxStreams == -1) {
            maxStreams = 1;
        }
        // Any earlier pool is released first, with errors from release ignored, so calling init
        // again does not leave two pools.
        if (mSoundPool != null) {
            try {
                mSoundPool.release();
            } catch (Exception e) {
            }
            mSoundPool = null;
        }
        am = (AudioManager) context.get().getSystemService(
                Context.AUDIO_SERVICE);
        // The third argument is the deprecated constructor's sample-rate quality, passed as 0.
        mSoundPool = new SoundPool(maxStreams, streamType, 0);
    }

    /**
     * Builds the pool with sonification content and navigation-guidance usage, leaving the stream
     * count to the builder default.
     */
    @SuppressWarnings("deprecation")
    public void init() {
        am = (AudioManager) context.get().getSystemService(
                Context.AUDIO_SERVICE);
        AudioAttributes attrs = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE).build();
        mSoundPool = new SoundPool.Builder().setAudioAttributes(attrs).build();
    }

    /**
     * Like the other volume helpers, this returns -1 before any init, because am is only assigned
     * there.
     */
    public float getStreamMaxVolume() {
        if (am == null) {
            return -1;
        }
        float audioMaxVolumn = am
                .getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        return audioMaxVolumn;
    }

    public float getStreamMaxVolume(int streamType) {
        if (am == null) {
            return -1;
        }
        float audioMaxVolumn = am
                .getStreamMaxVolume(streamType);
        return audioMaxVolumn;
    }


    public int getStreamVolume(int streamType) {
        if (am == null) {
            return -1;
        }
        int currentVolume = am
                .getStreamVolume(streamType);
        return currentVolume;
    }

    public int getStreamVolume() {
        if (am == null) {
            return -1;
        }
        int currentVolume = am
                .getStreamVolume(AudioManager.STREAM_SYSTEM);
        return currentVolume;
    }

    public void setStreamVolume(int streamType, int index, int flags) {
        if (am == null) {
            return;
        }
        am.setStreamVolume(streamType, index, flags);
    }

    /**
     * Loads without recording the id, so the sound cannot be reached through getSoundIds(index).
     */
    public int setLoadSound(int resId, int priority) {
        int id = mSoundPool.load(context.get(), resId, priority);
        return id;
    }

    /**
     * The id's position in ids follows the order of addLoadSound calls, and that position is the
     * index TrainSound plays by.
     */
    public int addLoadSound(int resId, int priority) {
        int id = mSoundPool.load(context.get(), resId, priority);
        ids.add(id);
        return id;
    }


    public void unloadSound(int id) {
        mSoundPool.unload(id);
        // Boxing makes List.remove match by value, because remove(int) would remove by position;
        // removal shifts later ids down, which changes their indexes.
        ids.remove(Integer.valueOf(id));
    }

    /**
     * Returns the live list itself, so changes made by a caller affect index lookups.
     */
    public List<Integer> getSoundIds() {
        return ids;
    }

    /**
     * Indexes at or past the size give -1; for example, with seven ids loaded, index 7 returns -1.
     */
    public int getSoundIds(int index) {
        if (index >= ids.size()) {
            return -1;
        }
        return ids.get(index);
    }

    public void playSound(int soundID, float leftVolume, float rightVolume,
                          int priority, int loop, float rate) {
        if (mSoundPool != null) {
            mSoundPool.play(soundID, leftVolume, rightVolume, priority, loop,
                    rate);
        }
    }

    public void pauseSound(int soundId) {
        if (mSoundPool != null) {
            mSoundPool.pause(soundId);
        }
    }

    public void stopSound(int soundId) {
        if (mSoundPool != null) {
            mSoundPool.stop(soundId);
        }
    }

    /**
     * After release the context reference and id list are empty and the pool is null, so play,
     * pause and stop do nothing and init can no longer resolve a context.
     */
    public void release() {
        context.clear();
        ids.clear();
        if (am != null) {
            am.unloadSoundEffects();
        }
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
    }

}
