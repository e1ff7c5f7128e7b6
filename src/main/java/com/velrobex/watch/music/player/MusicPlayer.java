/*
 * Wraps one Android MediaPlayer for streamed music. setDataSource resets the player and prepares
 * asynchronously, and onPrepared starts playback when auto-play was requested and no stop came in
 * between. While playing, a one-second Timer polls position and duration into mPosition and
 * mDuration and reports them through OnPlayerListener. The atomic flags are shared between caller,
 * MediaPlayer callbacks and the timer thread. After an error the ERROR flag makes the next onPlay
 * reload the same uri.
 */
package com.velrobex.watch.music.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.danikula.videocache.CacheListener;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 音乐播放
 */

public class MusicPlayer implements IMusicPlayer, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener {
    /**
     * Reused for every source through reset; released only in onRelease, after which this object
     * cannot play again.
     */
    private MediaPlayer mPlayer;
    /**
     * ERROR marks a failed source so the next onPlay reloads it; isStop is set by onStop and
     * cleared by onPlay, onReset and each new source.
     */
    private AtomicBoolean mAutoPlay, isPrepared, ERROR, isStop;
    private boolean isCache;
    private String uri;
    /**
     * Non-null only while progress polling runs; startPlayTimer creates it only when null and
     * cancelPlay nulls it, so at most one timer exists.
     */
    private Timer timer;
    private static final String TAG = "MusicPlayer: ";

    /**
     * The context is held weakly; the position and duration caches start at zero.
     */
    public MusicPlayer(Context context) {
        weakReference = new WeakReference<>(context);
        mPlayer = new MediaPlayer();
        mAutoPlay = new AtomicBoolean(false);
        isPrepared = new AtomicBoolean(false);
        ERROR = new AtomicBoolean(false);
        isStop = new AtomicBoolean(false);
        uri = "";
        isCache = true;
        mPosition = new AtomicLong(0L);
        mDuration = new AtomicLong(0L);
    }

    @Override
    public void setCache(File uri) {
        isCache = true;
    }

    @Override
    public void setDataSource(String path) {
        setDataSource(path, true);
    }

    @Override
    public void setDataSource(String path, boolean autoPlay) {
        // A null or empty path reports error -1/-1 and leaves the current source and flags
        // untouched.
        if (path == null || path.length() == 0) {
            if (onPlayerListener != null) {
                onPlayerListener.onPlayError(mPlayer, -1, -1);
            }
            return;
        }
        // Recorded before preparing so onPrepared sees the choice; clearing isStop lets that
        // auto-play go ahead.
        mAutoPlay.set(autoPlay);
        isStop.set(false);
        setSource(path);
    }

    private void setSource(String path) {
        try {
            // Stops polling and tells the listener it is paused at zero progress before the source
            // is swapped.
            cancelPlay();
            if (onPlayerListener != null) {
                onPlayerListener.onPlay(mPlayer, false);
                onPlayerListener.onPlayProgress(mPlayer, 0L, 0L);
            }
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            // Returns the player to idle, which MediaPlayer needs before a new setDataSource.
            mPlayer.reset();

            // Stored before setDataSource can throw, so a failed path is still kept for the retry
            // in onPlay.
            uri = path;
            Log.d(TAG, "setSource: " + path);
            Log.d(TAG, "setSource: " + uri);
            mPlayer.setDataSource(uri);
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnBufferingUpdateListener(this);
            mPlayer.setOnErrorListener(this);
            mPlayer.setOnCompletionListener(this);
            // Both flags are cleared before prepareAsync; only onPrepared or onError set them
            // again.
            isPrepared.set(false);
            ERROR.set(false);
            mPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            isPrepared.set(false);
            ERROR.set(true);
            if (onPlayerListener != null) {
                onPlayerListener.onPlayError(mPlayer, -1, -1);
            }
        }
    }

    @Override
    public void onPlay() {
        isStop.set(false);
        // After an error, play reloads the stored uri with the stored auto-play choice instead of
        // starting, so sound begins only later in onPrepared and only if auto-play is true.
        if (ERROR.get()) {
            setDataSource(uri, mAutoPlay.get());
        } else if (isPrepared.get()) {
            mPlayer.start();
            startPlayTimer();
            if (onPlayerListener != null) {
                onPlayerListener.onPlay(mPlayer, true);
            }
        }
    }

    @Override
    public void onPause() {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        }

        // Caches and reports the paused point, so the listener shows the position where playback
        // stopped.
        if (isPrepared.get()) {
            long position = getCurrentPosition();
            long duration = getDuration();
            mPosition.set(position);
            mDuration.set(duration);
            cancelPlay();
            if (onPlayerListener != null) {
                onPlayerListener.onPlay(mPlayer, false);
                Log.e(TAG, "onPause: " + duration + "==" + position);
                onPlayerListener.onPlayProgress(mPlayer, duration, position);
            }
        }
    }

    @Override
    public void onStop() {
        // Rewinds only while playing; isStop also blocks a pending prepare from auto-playing, and
        // only the position cache is zeroed, not the duration.
        if (mPlayer.isPlaying()) {
            mPlayer.seekTo(0);
            mPlayer.pause();
        }
        isStop.set(true);
        mPosition.set(0L);
        if (isPrepared.get()) {
            cancelPlay();
            if (onPlayerListener != null) {
                onPlayerListener.onPlay(mPlayer, false);
            }
        }
    }

    @Override
    public void onReset() {
        // Leaves the player idle with all flags cleared, so a new setDataSource is needed before
        // onPlay does anything.
        mPlayer.reset();
        cancelPlay();
        isPrepared.set(false);
        isStop.set(false);
        mAutoPlay.set(false);
        ERROR.set(false);
        mPosition.set(0L);
        mDuration.set(0L);
    }

    @Override
    public boolean isPlaying() {
        // Before preparation these accessors answer false or 0, and seekTo and setVolume do
        // nothing, instead of querying the player.
        if (!isPrepared.get()) {
            return false;
        }
        return mPlayer.isPlaying();
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        mPlayer.setWakeMode(context, mode);
    }

    @Override
    public long getCurrentPosition() {
        if (!isPrepared.get()) {
            return 0;
        }
        return mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (!isPrepared.get()) {
            return 0;
        }
        return mPlayer.getDuration();
    }

    @Override
    public void seekTo(int p) {
        if (!isPrepared.get()) {
            return;
        }
        mPlayer.seekTo(p);
    }

    @Override
    public void setVolume(float l, float r) {
        if (!isPrepared.get()) {
            return;
        }
        mPlayer.setVolume(l, r);
    }

    @Override
    public int getAudioSessionId() {
        return mPlayer.getAudioSessionId();
    }

    @Override
    public void onRelease() {
        // Runs stop and reset first so the listener gets its paused callback before the player is
        // released for good.
        onStop();
        onReset();
        cancelPlay();
        ERROR.set(false);
        isPrepared.set(false);
        mAutoPlay.set(false);
        mPlayer.release();
        weakReference.clear();
    }

    /**
     * Also restarts polling whenever the player is playing, for example after a stall cancelled
     * the timer; before preparation it reports the last cached values.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (onPlayerListener != null) {
            boolean isPlay = mp.isPlaying();
            if (isPlay) {
                startPlayTimer();
            }
            if (isPrepared.get()) {
                long position = getCurrentPosition();
                long duration = getDuration();
                mPosition.set(position);
                mDuration.set(duration);
            }
            onPlayerListener.onPlay(mPlayer, isPlay);
            onPlayerListener.onPlayProgress(mp, mDuration.get(), mPosition.get());
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Because onError returns false, MediaPlayer also calls onCompletion after an error; the
        // ERROR check suppresses that callback.
        if (onPlayerListener != null && !ERROR.get()) {
            onPlayerListener.onPlay(mPlayer, false);
            onPlayerListener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The player is reset and ERROR set so the next onPlay reloads the source rather than
        // starting a failed player.
        mPlayer.reset();
        ERROR.set(true);
        isPrepared.set(true);
        cancelPlay();
        if (onPlayerListener != null) {
            onPlayerListener.onPlay(mp, false);
            onPlayerListener.onPlayError(mp, what, extra);
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared.set(true);
        // Auto-play only if it was requested and no onStop arrived while preparing.
        if (mAutoPlay.get() && !isStop.get()) {
            onPlay();
        }
    }

    private void startPlayTimer() {
        if (timer == null) {
            timer = new Timer();
            playTimeTask = new PlayTimeTask();
            // First tick immediately, then every 1000 ms.
            timer.schedule(playTimeTask, 0, 1000);
        }
    }

    /**
     * A cancelled Timer cannot be rescheduled, so it is dropped and startPlayTimer builds a new
     * one.
     */
    private void cancelPlay() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private CacheListener cacheListener = new CacheListener() {
        @Override
        public void onCacheAvailable(File file, String url, int percentsAvailable) {
        }
    };

    /**
     * Runs on the Timer's own background thread, so the listener callbacks it makes do not arrive
     * on the main thread.
     */
    private class PlayTimeTask extends TimerTask {

        /**
         * The -1 sentinel keeps the first tick from ever matching a real position.
         */
        private long tmpPosition = -1;

        @Override
        public void run() {
            if (isPlaying()) {
                if (onPlayerListener != null) {
                    long position = getCurrentPosition();
                    long duration = getDuration();
                    mPosition.set(position);
                    mDuration.set(duration);
                    // Position unchanged since the last tick: treat playback as stalled
                    if (position == tmpPosition) {
                        onPlayerListener.onPlay(mPlayer, false);
                        cancelPlay();
                        tmpPosition = -1;
                    }
                    tmpPosition = position;
                    onPlayerListener.onPlayProgress(mPlayer, duration, position);
                    // Reaching the end, e.g. 215000 of 215000, stops the timer; a zero duration
                    // never counts as the end.
                    if (position == duration && duration != 0) {
                        cancelPlay();
                    }
                }
            }
        }
    }

    private PlayTimeTask playTimeTask;
    private OnPlayerListener onPlayerListener;
    private WeakReference<Context> weakReference;
    /**
     * Last position and duration read from the player, in milliseconds, reported when the player
     * cannot be queried.
     */
    private AtomicLong mPosition, mDuration;

    /**
     * May stay null; every callback in this class checks for null before use.
     */
    public void setOnPlayerListener(OnPlayerListener onPlayerListener) {
        this.onPlayerListener = onPlayerListener;
    }
}
