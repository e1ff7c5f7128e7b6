/*
 * Wraps a bound MusicService in a process-wide singleton so callers can drive playback, start
 * downloads and use the music database without handling the binding themselves. init binds the
 * service and opens the database. Until onServiceConnected stores mService, each service-backed
 * call does nothing and returns 0, false or null. Service events arrive through onPlayListener,
 * which reposts each one to the main looper and hands it first to the listener set by
 * setOnPlayMusicListener, then to each listener in onPlayListeners. Download callbacks are
 * reposted the same way, and a finished track is saved to the database before the caller hears of
 * it.
 */
package com.velrobex.watch.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.velrobex.watch.music.db.provider.MusiDBProvider;
import com.velrobex.watch.music.db.provider.MusicDBManager;
import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.notifcation.NotificationInf;
import com.velrobex.watch.music.service.MusicService;
import com.velrobex.watch.music.service.OnDownMusicListener;
import com.velrobex.watch.music.service.OnPlayMusicListener;
import com.velrobex.watch.music.service.PlayMode;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class MTMusicPlayer {

    /**
     * Below API 30 these two names form the download folder <external storage>/ifun/music used by
     * onDownMusic.
     */
    private final static String FILE_FOLDER2_NAME = "music";
    private final static String FILE_FOLDER_NAME = "ifun";

    /**
     * inf is read only when the service connects, so the service gets whatever setInf last stored
     * by then, or null if it was never called.
     */
    public static void initialization(Context context) {
        music().init(context);
    }

    /**
     * setInf runs before init so the descriptor is already in place when onServiceConnected passes
     * it to the service.
     */
    public static void initialization(Context context, NotificationInf inf) {
        music().setInf(inf);
        music().init(context);
    }

    /**
     * The JVM creates INSTANCE on first access to SingleHolder, and class initialization makes
     * that creation thread-safe without explicit locking.
     */
    public static MTMusicPlayer music() {
        return SingleHolder.INSTANCE;
    }

    //播放服务
    private MusicService mService;
    ///设置数据库
    private MusiDBProvider dbProvider;

    public void setInf(NotificationInf inf) {
        this.inf = inf;
    }

    private NotificationInf inf;

    /**
     * Set true as soon as the bind is requested, not when the connection arrives, so mService can
     * still be null while this is true.
     */
    private boolean isBind = false;

    /**
     * Held weakly so the singleton does not keep the Context alive; relese and onDownMusic read it
     * back later.
     */
    private WeakReference<Context> weakReference;


    /**
     * A single slot replaced by each setOnPlayMusicListener call, and notified before the
     * listeners in onPlayListeners.
     */
    private OnPlayMusicListener onPlayMusicListener;
    private List<OnPlayMusicListener> onPlayListeners = new ArrayList<>();

    /**
     * Every listener callback is posted here, so UI code receives events on the main thread
     * whatever thread the service reports from.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Each call replaces the stored Context but binds only once until relese resets isBind; the
     * database manager and a new MusiDBProvider are set up on every call.
     */
    public void init(Context context) {
        weakReference = new WeakReference<>(context);
        if (!isBind) {
            context.bindService(new Intent(context, MusicService.class), connection, Context.BIND_AUTO_CREATE);
            isBind = true;
        }

        MusicDBManager.getInstance().init(context);
        dbProvider = new MusiDBProvider();

    }

    /**
     * Queued posts are dropped first so no callback runs after release; isBind and mService are
     * reset even if the Context was collected, so a later init binds again.
     */
    public void relese() {
        handler.removeCallbacksAndMessages(null);
        if (isBind) {
            Context context = weakReference.get();
            if (context != null) {
                context.unbindService(connection);
            }
            isBind = false;
            mService = null;
        }
    }

    public long getAtoDuration() {
        if (mService == null) {
            return 0;
        }
        return mService.getAtoDuration();
    }

    public long getAtoPosition() {
        if (mService == null) {
            return 0;
        }
        return mService.getAtoPosition();
    }

    public void onSwitchPlay() {
        if (mService == null) {
            return;
        }
        mService.onSwitchPlay();
    }

    public void onPlay() {
        if (mService == null) {
            return;
        }
        mService.onPlay();
    }

    public void onPause() {
        if (mService == null) {
            return;
        }
        mService.onPause();
    }

    public void onStop() {
        if (mService == null) {
            return;
        }
        mService.onStop();
    }

    public void onPrePlay() {
        if (mService == null) {
            return;
        }
        mService.onPrePlay();
    }

    public void onNextPlay() {
        if (mService == null) {
            return;
        }
        mService.onNextPlay();
    }

    public void onClose() {
        if (mService == null) {
            return;
        }
        mService.onClose();
    }

    /**
     * The value is passed through unchanged in whatever unit MusicService.seekTo expects; ignored
     * while unbound.
     */
    public void seekTo(int mesc) {
        if (mService == null) {
            return;
        }
        mService.seekTo(mesc);
    }

    public boolean isPlaying() {
        if (mService == null) {
            return false;
        }
        return mService.isPlaying();
    }

    public boolean isPlaying(Music music) {
        if (mService == null) {
            return false;
        }
        return mService.isPlaying(music);

    }

    public boolean onIsPlaying() {
        if (mService == null) {
            return false;
        }
        return mService.onIsPlaying();
    }

    /**
     * Null while unbound, so callers must handle a null track even after init until the connection
     * arrives.
     */
    public Music getCurrentMusic() {
        if (mService == null) {
            return null;
        }
        return mService.getCurrentMusic();
    }

    public PlayMode getPlayMode() {
        if (mService == null) {
            return null;
        }
        return mService.getMode();
    }


    public void switchPlayMode() {
        if (mService == null) {
            return;
        }
        mService.switchPlayMode();
    }

    public void switchPlayMode(int position) {
        if (mService == null) {
            return;
        }
        mService.switchPlayMode(position);
    }

    public long getDuration() {
        if (mService == null) {
            return 0;
        }
        return mService.getDuration();
    }

    public long getCurrentPosition() {
        if (mService == null) {
            return 0;
        }
        return mService.getCurrentPosition();
    }

    /**
     * A track counts as downloaded only if the database holds a row for it with a non-empty file
     * path and that file still exists; a row whose file was removed reads as not downloaded.
     */
    public boolean isDownMusic(Music music) {
        Music temp = dbProvider.queryMusic(music);
        if (temp == null) {
            return false;
        }
        if (TextUtils.isEmpty(temp.getFilepath())) {
            return false;
        }
        File file = new File(temp.getFilepath());
        return file.exists();
    }

    /**
     * Downloads whatever track the service reports as current; while unbound the overload returns
     * at once.
     */
    public void onDownMusic(OnDownMusicListener listener) {
        onDownMusic(getCurrentMusic(), listener);
    }

    /**
     * The target path is built before the duplicate check but stored on music only after it
     * passes, so a track already downloaded keeps its saved path.
     */
    public void onDownMusic(Music music, OnDownMusicListener listener) {
        if (mService == null) {
            return;
        }
        String filePath;
        // From API 30 the file goes under the app's private files directory, e.g. id 42 gives
        // <filesDir>/Music/42.mp3; below that it goes to the shared folder, created if absent.
        if (Build.VERSION.SDK_INT >= 30) {
            File file = weakReference.get().getFileStreamPath(Environment.DIRECTORY_MUSIC);
            filePath = new File(file, music.getId() + ".mp3").getPath();
        } else {
            File file = new File(Environment.getExternalStorageDirectory().getPath()
                    + File.separator + FILE_FOLDER_NAME, FILE_FOLDER2_NAME);
            if (!file.exists()) {
                file.mkdirs();
            }
            filePath = new File(file, music.getId() + ".mp3").getPath();
        }
        // An already downloaded track gets onFail with code 12 straight on the calling thread, not
        // through the handler, and the service is never asked.
        if (isDownMusic(music)) {
            if (listener != null) {
                listener.onFail(12, new Throwable("down music"));
            }
            return;
        }
        music.setFilepath(filePath);
        // The caller's listener is wrapped so each callback is reposted to the main thread and
        // null-checked there; passing a null listener is allowed.
        mService.onDownMusic(music, new OnDownMusicListener() {
            @Override
            public void onProgress(long total, long current, long speek) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onProgress(total, current, speek);
                        }
                    }
                });

            }

            @Override
            public void onComplete(Music music, String filePath) {
                // Saved on the service's callback thread before the caller is notified on the main
                // thread.
                onSaveMusic(music);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onComplete(music,filePath);
                        }
                    }
                });

            }

            @Override
            public void onFail(int code, Throwable e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFail(code, e);
                        }
                    }
                });

            }
        });
    }

    public void onPlayMusic(List<Music> musics, int index) {
        if (mService == null) {
            return;
        }
        mService.onPlayMusics(musics, index);
    }

    /**
     * Same as the two-argument form, with auto forwarded unchanged to the service.
     */
    public void onPlayMusic(List<Music> musics, int index, boolean auto) {
        if (mService == null) {
            return;
        }
        mService.onPlayMusics(musics, index, auto);
    }

    public void onPlayMusic(Music music) {
        if (mService == null) {
            return;
        }
        mService.onPlayMusic(music);
    }

    public void onPlayMusic(Music music, boolean auto) {
        if (mService == null) {
            return;
        }
        mService.onPlayMusic(music, auto);
    }

    public void setOnPlayMusicListener(OnPlayMusicListener onPlayMusicListener) {
        this.onPlayMusicListener = onPlayMusicListener;
    }

    /**
     * contains uses equals, so an equal listener is added once; a listener stays registered and
     * strongly held until removeOnPlayMusicListener is called with it.
     */
    public void addOnPlayMusicListener(OnPlayMusicListener onPlayMusicListener) {
        if (!onPlayListeners.contains(onPlayMusicListener)) {
            onPlayListeners.add(onPlayMusicListener);
        }
    }

    public void removeOnPlayMusicListener(OnPlayMusicListener onPlayMusicListener) {
        onPlayListeners.remove(onPlayMusicListener);
    }


    /**
     * On connect the service receives this class's relay listener and inf; on disconnect mService
     * is cleared and queued posts are dropped, so service-backed calls fall back to their unbound
     * results.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((MusicService.MusicBinder) service).getService(onPlayListener, inf);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            handler.removeCallbacksAndMessages(null);
        }
    };

    /**
     * Each callback captures its arguments in a posted Runnable, so the service's thread returns
     * at once and delivery happens on the main looper in the order the service reported.
     */
    private OnPlayMusicListener onPlayListener = new OnPlayMusicListener() {
        @Override
        public void onPlay(boolean isPlay, Music music) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onPlayMusicListener != null) {
                        onPlayMusicListener.onPlay(isPlay, music);
                    }
                    // addOnPlayMusicListener accepts one null entry, which is why each listener is
                    // null-checked before the call.
                    synchronized (onPlayListeners) {
                        for (OnPlayMusicListener listener : onPlayListeners) {
                            if (listener != null) {
                                listener.onPlay(isPlay, music);
                            }
                        }
                    }
                }
            });

        }

        @Override
        public void onPlayMode(PlayMode mode) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onPlayMusicListener != null) {
                        onPlayMusicListener.onPlayMode(mode);
                    }

                    synchronized (onPlayListeners) {
                        for (OnPlayMusicListener listener : onPlayListeners) {
                            if (listener != null) {
                                listener.onPlayMode(mode);
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onPrePlay() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onPlayMusicListener != null) {
                        onPlayMusicListener.onPrePlay();
                    }
                    synchronized (onPlayListeners) {
                        for (OnPlayMusicListener listener : onPlayListeners) {
                            if (listener != null) {
                                listener.onPrePlay();
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onNextPlay() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onPlayMusicListener != null) {
                        onPlayMusicListener.onNextPlay();
                    }
                    synchronized (onPlayListeners) {
                        for (OnPlayMusicListener listener : onPlayListeners) {
                            if (listener != null) {
                                listener.onNextPlay();
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onClose() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onPlayMusicListener != null) {
                        onPlayMusicListener.onClose();
                    }
                    synchronized (onPlayListeners) {
                        for (OnPlayMusicListener listener : onPlayListeners) {
                            if (listener != null) {
                                listener.onClose();
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onProgress(final long duration, final long position) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onPlayMusicListener != null) {
                        onPlayMusicListener.onProgress(duration, position);
                    }
                    synchronized (onPlayListeners) {
                        for (OnPlayMusicListener listener : onPlayListeners) {
                            if (listener != null) {
                                listener.onProgress(duration, position);
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onCompletion() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onPlayMusicListener != null) {
                        onPlayMusicListener.onCompletion();
                    }
                    synchronized (onPlayListeners) {
                        for (OnPlayMusicListener listener : onPlayListeners) {
                            if (listener != null) {
                                listener.onCompletion();
                            }
                        }
                    }
                }
            });
        }

        // The state code and throwable reach every listener unchanged.
        @Override
        public void onError(final int state, final Throwable e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onPlayMusicListener != null) {
                        onPlayMusicListener.onError(state, e);
                    }
                    synchronized (onPlayListeners) {
                        for (OnPlayMusicListener listener : onPlayListeners) {
                            if (listener != null) {
                                listener.onError(state, e);
                            }
                        }
                    }
                }
            });
        }
    };


    /**
     * Called after each completed download and open to direct use; the row is written on the
     * calling thread.
     */
    public void onSaveMusic(final Music music) {
        dbProvider.insertMusic(music);
    }

    public void onDeleteMusic(final Music music) {
        dbProvider.delete(music);
    }

    /**
     * A null or empty list never reaches the provider.
     */
    public void deleteList(List<Music> musics) {
        if (musics == null || musics.size() == 0) {
            return;
        }
        dbProvider.deleteList(musics);
    }


    public List<Music> queryAllMusics() {
        return dbProvider.queryAllMusics();
    }


    private static final class SingleHolder {
        public static final MTMusicPlayer INSTANCE = new MTMusicPlayer();
    }
}
