/*
 * Bound Android service that owns music playback: it holds the track queue, current index and play
 * mode, and drives a MusicPlayer. It reacts to the player's callbacks (onPlay, onCompletion,
 * onPlayProgress) by updating the foreground notification, audio focus and a single client
 * listener. A client binds and calls MusicBinder.getService with its listener and notification
 * settings. The notification object is created only there, so mode changes and notification
 * updates depend on that call having happened. Commands come from start intents, media-session
 * callbacks, audio-focus changes and direct calls, and all of them end in the same play, pause and
 * skip methods. The play mode is saved through CachePlayMusic and restored in onCreate.
 */
package com.velrobex.watch.music.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.util.Log;

import com.velrobex.watch.music.R;
import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.net.download.DownLoadClient;
import com.bralelio.net.download.DownLoadinfo;
import com.velrobex.watch.music.net.download.OnDownLoadListener;
import com.velrobex.watch.music.notifcation.MusicNotication;
import com.velrobex.watch.music.notifcation.NotificationInf;
import com.velrobex.watch.music.player.MusicPlayer;
import com.velrobex.watch.music.player.OnPlayerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class MusicService extends Service implements OnPlayerListener  {
    private static final String TAG = "MusicService: ";
    public static final int MUSIC_PLAY_ERROR = 18;
    public static final int MUSIC_PATH_ERROR = 19;
    private MusicBinder musicBinder = new MusicBinder();

    /**
     * addMusic and the entry removal in onPlay lock on this list while they change it.
     */
    private List<Music>                 musicQueue = new ArrayList<>();

    private PlayMode        mode       = PlayMode.MUSIC_MODEL_LOOP;
    private MusicPlayer     musicPlayer;
    private OnPlayMusicListener onPlayMusicListener;
    /**
     * Tied to the main looper, so notification updates posted by showMusciNoticfication run on the
     * main thread whatever thread triggered them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private MediaBroadReceiver receiver;
    private MusicNotication notication;


    /**
     * isClose is set by onClose and cleared whenever playback is loaded or resumed. While it is
     * set, focus gains do not resume playback and play callbacks leave the notification alone.
     */
    private AtomicBoolean isClose=new AtomicBoolean(false);
    /**
     * Holds the play flag from the player's last onPlay callback, not a live query.
     */
    private AtomicBoolean isPlaying = new AtomicBoolean(false);
    /**
     * Marks a pause the user chose through onSwitchPlay, so regaining audio focus does not undo
     * it.
     */
    private AtomicBoolean isStop = new AtomicBoolean(false);
    /**
     * The last duration and position from onPlayProgress. They are reset to 0 when a new track
     * loads and on destroy.
     */
    private AtomicLong atoDuration = new AtomicLong(0L);
    private AtomicLong atoPosition = new AtomicLong(0L);
    private Music mCurrentMusic;
    /**
     * Index of mCurrentMusic in musicQueue. It starts at 0 and is set to -1 in onDestroy.
     */
    private int mCurrentIndex;
    /**
     * Time of the last accepted start command, used for the 500 ms debounce in onStartCommand.
     */
    private long firstTime = 0;

    private CachePlayMusic                  cachePlayMusic;
    private PowerManager.WakeLock wakeLock;
    private PlayMode playModes [];
    private AudioManager manager;
    /**
     * A focus gain resumes playback unless the service was closed or the user paused it. All three
     * kinds of loss, ducking included, pause playback, but only if something is playing.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int i) {
            Log.e(TAG, "焦点变化: " + i);
            switch (i){
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (!isClose.get() && !isStop.get()) {
                        onPlay();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    if (isPlaying()&&!isClose.get() && !isStop.get()){
                        onPause();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_REQUEST_FAILED:

                    break;
            }
        }
    };
    @Override
    public IBinder onBind(Intent intent) {

        return this.musicBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        acquireWakeLock();
        // The preferences file is named by MUSIC_NAME_KEY and is private to the app.
        cachePlayMusic  = new CachePlayMusic(this.getSharedPreferences(CachePlayMusic.MUSIC_NAME_KEY, Context.MODE_PRIVATE));
        playModes = PlayMode.getModes();
        // The saved mode is restored before the player exists, so the first track completion
        // already follows it.
        mode = cachePlayMusic.getPlayMode();
        init();
        musicPlayer = new MusicPlayer(this);
        musicPlayer.setOnPlayerListener(this);
        // Playback pauses when the receiver reports true; a false report is ignored.
        receiver = new 	MediaBroadReceiver(new MediaBroadReceiver.OnMediaListener() {
                @Override
                public void onChanged(boolean b) {
                    if (b){
                        onPause();
                    }
                }
            });
        MediaBroadReceiver.registerReceiver(this, receiver);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Start commands within 500 ms of the last accepted one are dropped. For example, a second
        // intent 300 ms later is ignored, while one 600 ms later is handled.
        if (System.currentTimeMillis() - firstTime > 500) {
            if (intent != null) {
                commandIntent(intent);
            }
            firstTime = System.currentTimeMillis();
        }
        // The system does not recreate this service on its own after killing it.
        return START_NOT_STICKY;
    }

    public void commandIntent(Intent intent){
        String action = intent.getAction();
        // Intents without an action and unknown actions are ignored.
        if (action == null)
            return;
        // The pause and play actions both toggle through onSwitchPlay.
        switch (action){
            case "com.music.action.pre":
                onPrePlay();
                break;
            case "com.music.action.pause":
            case "com.music.action.play":
                onSwitchPlay();
                break;
            case "com.music.action.next":
                onNextPlay();
                break;
            case "com.music.action.close":
                onClose();
                break;
            case "com.music.action.mode":
                switchPlayMode();
                break;
        }
    }

    private void init() {
        manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }
    /**
     * Only the content intent comes from the caller's inf; the channel, texts and icons are fixed
     * here. Each call replaces the previous notification object.
     */
    private void initNotification(NotificationInf inf){
         NotificationInf musicNotificationInf    = new NotificationInf();
         musicNotificationInf.setChanneId("MusicId");
         musicNotificationInf.setName(getString(R.string.musci_name));
         musicNotificationInf.setDescription(getString(R.string.musci_descr));
         musicNotificationInf.setTitle(getString(R.string.musci_name));
         musicNotificationInf.setSmallIcon(R.mipmap.ic_logo);
         musicNotificationInf.setLargeIcon(R.mipmap.music_defualt_disc_img);
         musicNotificationInf.setContentIntent(inf.getContentIntent());
         this.notication = new MusicNotication(this);
         this.notication.init(musicNotificationInf);
         this.notication.setOnCallback(this.callback);
    }

    /**
     * Runs each time playback starts, through the onPlay callback, and asks for lasting focus on
     * the music stream. Later changes arrive at audioFocusChangeListener.
     */
    private void requestAudioFocus(){
       boolean isActive = manager.isMusicActive();
        int i = manager.requestAudioFocus(this.audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

    }

    @Override
    public void onDestroy() {
        // Teardown resets the in-memory state: the queue is emptied, the index set to -1 and the
        // mode set to LOOP, while the saved mode stays as it was. It also removes pending
        // notification posts and unregisters the receiver.
        super.onDestroy();
        musicPlayer.onRelease();
        this.mCurrentMusic = null;
        musicQueue.clear();
        this.mCurrentMusic = null;
        this.mCurrentIndex = -1;
        this.mode = PlayMode.MUSIC_MODEL_LOOP;
        if (wakeLock != null) {
            wakeLock.release();
        }
        this.setCurrentPosition(0, 0);
        handler.removeCallbacksAndMessages(null);
        notication.release();
        MediaBroadReceiver.unregisterReceiver(this,this.receiver);
    }

    @SuppressWarnings("deprecation")
    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running with the screen off. It is taken in
            // onCreate without a timeout and released only in onDestroy.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, MusicService.class.getName());
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        }
    }






    public void onPlayMusics(List<Music> musics,int position){
        onPlayMusics(musics,position,true);
    }
    /**
     * A null list or an out-of-range position reports MUSIC_PLAY_ERROR and leaves the queue as it
     * was. Otherwise the queue is refilled with the list's items, and isPlay is passed on to
     * MusicPlayer.setDataSource.
     */
    public void onPlayMusics(List<Music> musics,int position,boolean isPlay){
        if (musics == null || position < 0 || position >= musics.size()) {
            if (this.onPlayMusicListener != null)
                this.onPlayMusicListener.onError(MUSIC_PLAY_ERROR, new Throwable("musics or index error"));
            return;
        }
        musicQueue.clear();
        musicQueue.addAll(musics);
        Music music = musicQueue.get(position);
        this.onPlay(music, position,isPlay);
    }

    public void onPlayMusic(Music music) {
        onPlayMusic(music,true);
    }
    /**
     * Clearing first makes addMusic take its empty-queue branch, so the track loads at index 0.
     */
    public void onPlayMusic(Music music,boolean isPlay){
        musicQueue.clear();
        this.addMusic(music,isPlay);

    }

    /**
     * On a non-empty queue the track is inserted before the current one and the index moves up so
     * it still points at the playing track. For example, [A,B,C] at index 1 with X added becomes
     * [A,X,B,C] at index 2, still B. isPlay is used only when the queue was empty.
     */
    public synchronized void addMusic(Music music,boolean isPlay){
        synchronized (this.musicQueue){
            if (this.musicQueue.size()==0){
                this.musicQueue.add(music);
                this.onPlay(this.musicQueue.get(0), 0,isPlay);
            }else{
                this.musicQueue.add(mCurrentIndex, music);
                this.mCurrentIndex++;
            }

        }
    }



    /**
     * Does nothing on an empty queue; otherwise it always starts playback of the entry.
     */
    private void onPlay(int index) {

        if (this.musicQueue.size() == 0)
            return;
        Music music = this.musicQueue.get(index);
        this.onPlay(music, index,true);
    }

    /**
     * A null track, an empty URI or an index at or past the queue size reports MUSIC_PLAY_ERROR.
     * The entry at index is then removed from the queue, and no other track is tried.
     */
    private void onPlay(Music music, int index, boolean isPlay) {
        if (music == null || TextUtils.isEmpty(music.getUri()) || index >= musicQueue.size()) {
            if (this.onPlayMusicListener != null)
                this.onPlayMusicListener.onError(MUSIC_PLAY_ERROR, new Throwable("music path is null"));
            synchronized (this.musicQueue) {
                musicQueue.remove(index);
            }
            return;
        }
        this.mCurrentMusic = music;
        this.mCurrentIndex = index;
        this.onPlay(music.getUri(), isPlay);
    }

    /**
     * The stored progress is zeroed before the new source loads, so values from the previous track
     * are not reported.
     */
    private void onPlay(String url,boolean isPlay) {
        this.isClose.set(false);
        setCurrentPosition(0,0);
        this.musicPlayer.setDataSource(url,isPlay);
    }

    public void onPlay() {
        this.isClose.set(false);
        this.musicPlayer.onPlay();
    }

    public boolean isPlaying(){
        return this.musicPlayer.isPlaying();
    }
    /**
     * A track matches by id or by URI, and the result is true only while the player is actually
     * playing.
     */
    public boolean isPlaying(Music item){
         Music music = this.getCurrentMusic();
        if (music==null||item==null)
            return false;
        boolean isEquesId = music.getId()==item.getId()||music.getUri().equals(item.getUri()) ;
        boolean isPlaying = this.musicPlayer.isPlaying();
        return isEquesId&&isPlaying;
    }

    /**
     * Returns the flag from the last onPlay callback, whereas isPlaying() asks the player
     * directly.
     */
    public boolean onIsPlaying(){
        return this.isPlaying.get();
    }

    /**
     * Returns the live queue, so a caller's changes alter what plays next.
     */
    public List<Music>  getMusics(){
        return this.musicQueue;
    }

    public Music getCurrentMusic(){
        return this.mCurrentMusic;
    }

    public void switchPlayMode(){
        // Cycles in getModes order, RANDOM→SINGLE→LOOP→ORDER→RANDOM. For example, LOOP (2) goes to
        // ORDER (3), and ORDER (3) wraps to RANDOM (0).
        int position = (mode.ordinal() + 1)%this.playModes.length;
        this.onPlayMode(this.playModes[position]);
    }
    public void switchPlayMode(int position){
        // position must be 0 to 3, the range of the modes array.
        this.onPlayMode(this.playModes[position]);
    }

    public PlayMode getMode() {
        return mode;
    }

    public void onStop(){
        this.musicPlayer.onStop();
    }
    public void onPause(){
        this.musicPlayer.onPause();
    }
    public void onReset() {
        this.musicPlayer.onReset();
    }
    private long playTime = 0;

    public void onSwitchPlay() {
        // Toggles are debounced by 500 ms, which media-session play and pause share. isStop
        // records the user's choice for the focus listener.
        if (System.currentTimeMillis()-playTime>500){
            if (this.isPlaying()) {
                isStop.set(true);
                this.onPause();
            } else {
                isStop.set(false);
                this.onPlay();
            }
            playTime = System.currentTimeMillis();
        }
    }

    /**
     * Steps back one track and wraps from the first to the last, so on a queue of 4 index 0 gives
     * 3. In RANDOM mode the step is replaced by a random index.
     */
    public void onPrePlay(){
        int pos = this.mCurrentIndex;
        if (this.musicQueue.size() == 0)
            return;
        pos--;
        if (this.musicQueue.size()==1)
            pos = 0;
        if (pos < 0)
            pos = this.musicQueue.size() - 1;
        if (mode == PlayMode.MUSIC_MODEL_RANDOM) {
            pos = getRandomNum();
        }
        if (onPlayMusicListener!=null)
            onPlayMusicListener.onNextPlay();
        this.onPlay(pos);

    }
    /**
     * Steps forward one track, so on a queue of 3 index 2 wraps to 0. In RANDOM mode the step is
     * replaced by a random index.
     */
    public void onNextPlay(){
        int pos = this.mCurrentIndex;
        if (this.musicQueue.size() == 0)
            return;
        pos++;
        if (this.musicQueue.size()==1)
            pos = 0;
        // wrap around to the first track after the last one
        if (pos >= this.musicQueue.size())
            pos = 0;
        if (mode == PlayMode.MUSIC_MODEL_RANDOM) {
            pos = getRandomNum();
        }
        if (onPlayMusicListener!=null)
            onPlayMusicListener.onNextPlay();
        this.onPlay(pos);
    }

    /**
     * Runs when a track ends and picks the next index by mode. A result of -1 comes only from
     * ORDER at the last track, and then nothing new is loaded.
     */
    public void onAutoNextPlay(){
        int pos = this.mCurrentIndex;
        if (this.musicQueue.size() == 0)
            return;
        if (mode == PlayMode.MUSIC_MODEL_LOOP) {
            pos = getLoopNextNum();
        } else if (mode == PlayMode.MUSIC_MODEL_ORDER) {
            pos = getOrderNum();
        } else if (mode == PlayMode.MUSIC_MODEL_RANDOM) {
            pos = getRandomNum();
        } else if (mode == PlayMode.MUSIC_MODEL_SINGLE) {
            pos = getSingeNum();
        }
        if (pos == -1)
            return;
        if (onPlayMusicListener!=null)
            onPlayMusicListener.onNextPlay();
        this.onPlay(pos);
    }

    /**
     * Saves the mode, refreshes the notification's mode display and tells the listener.
     */
    public void onPlayMode(PlayMode mode) {
        this.mode = mode;
        cachePlayMusic.putPlayMode(this.mode);
        showPlayMode(mode);
        if (this.onPlayMusicListener!=null) {
            this.onPlayMusicListener.onPlayMode(mode);
        }
    }
    /**
     * The listener hears first. The flags are set before stopping so that later focus and play
     * callbacks neither resume playback nor bring the notification back. The queue and current
     * track are kept.
     */
    public void onClose(){
        if (onPlayMusicListener!=null) {
            onPlayMusicListener.onClose();
        }
        isClose.set(true);
        isPlaying.set(false);
        onStop();
        stopForeground(true);
        notication.cancel();
        manager.abandonAudioFocus(audioFocusChangeListener);
    }

    /**
     * Returns 0 while paused even if a track is loaded; getAtoPosition keeps the last reported
     * value instead.
     */
    public long getCurrentPosition() {
        if (!this.isPlaying())
            return 0;
        return this.musicPlayer.getCurrentPosition();
    }

    public long getDuration() {
        if (!this.isPlaying())
            return 0;
        return this.musicPlayer.getDuration();
    }

    public void seekTo(int msec) {
        this.musicPlayer.seekTo(msec);
    }



    /**
     * getService replaces any earlier listener, since there is only one, and rebuilds the
     * notification from inf.
     */
    public class MusicBinder extends Binder {
        public MusicService getService(OnPlayMusicListener listener,NotificationInf inf) {
            MusicService.this.onPlayMusicListener = listener;
            MusicService.this.initNotification(inf);
            return MusicService.this;
        }
    }


    /**
     * The target folder and file name come from music.getFilepath(): "/sdcard/m/a.mp3" gives
     * folder "/sdcard/m" and name "a.mp3". On success the track's size is set from the content
     * length, and the saved path is passed on.
     */
    public void onDownMusic(Music music, final OnDownMusicListener listener){
        DownLoadinfo downLoadinfo    = new DownLoadinfo();
        downLoadinfo.setUrl(music.getUri());
        File file = new File(music.getFilepath());
        downLoadinfo.setFolderPath(file.getParent());
        downLoadinfo.setFileName(file.getName());
        DownLoadClient.downLoad(downLoadinfo, new OnDownLoadListener<DownLoadinfo>() {
            @Override
            public void onDownSuccess(DownLoadinfo load, DownLoadinfo info) {
                if (listener!=null){
                    music.setSize(load.getContentLength());
                    listener.onComplete(music, load.getFilePath());
                }
            }

            @Override
            public void onDownProgress(long total, long len, long speed) {
                if (listener!=null) {
                    listener.onProgress(total, len, speed);
                }
            }

            @Override
            public void onDownFailed(int code, Throwable throwable) {
                if (listener!=null){
                    listener.onFail(code, throwable);
                }
            }

        });
    }

    /**
     * Same stepping as onNextPlay, without the random override: on a queue of 3, index 2 gives 0.
     */
    private int getLoopNextNum() {
        int pos = this.mCurrentIndex;
        if (this.musicQueue.size() == 0)
            return -1;
        pos++;
        if (this.musicQueue.size()==1)
            pos = 0;
        // wrap around to the first track after the last one
        if (pos >= this.musicQueue.size())
            pos = 0;
        return pos;
    }

    /**
     * Returns the current index, so the same track plays again.
     */
    private int getSingeNum() {
        return this.mCurrentIndex;
    }

    private int getRandomNum() {
        int min = 0;
        int max = this.musicQueue.size() - 1;
        if (this.musicQueue.size() == 0)
            max = 0;

        // Math.random() is in [0,1), so this yields 0 to size-1 and may pick the current track
        // again. For example, with size 4 a value of 0.7 gives 2.8, truncated to 2.
        int pos = (int) (Math.random() * (max - min + 1)) + min;
        return pos;
    }
    private int getOrderNum() {
        int pos = this.mCurrentIndex;
        // At the last track playback pauses and -1 ends the sequence: on a queue of 3, index 2
        // gives -1 and index 1 gives 2.
        if (pos >= this.musicQueue.size() - 1) {
            onPause();
            return -1;
        }
        pos++;
        pos = pos % this.musicQueue.size();
        return pos;
    }

    @Override
    public void onPlay(final MediaPlayer pm,final boolean play) {
        // The notification is refreshed only when the service is not closed. Starting playback
        // clears the user-pause flag and asks for audio focus before the listener is told.
        this.isPlaying.set(play);
        if (!this.isClose.get()){
            showMusciNoticfication( mCurrentMusic, play);
            this.isClose.set(false);
        }

        if (play){
            isStop.set(false);
            requestAudioFocus();
        }
        if (onPlayMusicListener!=null)
            onPlayMusicListener.onPlay(play, mCurrentMusic);
    }

    @Override
    public void onCompletion(MediaPlayer pm) {
        // The next track is chosen and loaded before the listener hears of the completion.
        this.onAutoNextPlay();
        if (this.onPlayMusicListener!=null)
            this.onPlayMusicListener.onCompletion();
    }

    @Override
    public void onPlayError(MediaPlayer mp, int what, int extra) {
        if (this.onPlayMusicListener!=null)
            this.onPlayMusicListener.onError(MUSIC_PLAY_ERROR, new Throwable("paly error"));
    }

    @Override
    public void onPlayProgress(MediaPlayer mpm,long duration, long position) {
        if (this.onPlayMusicListener!=null) {
            // Progress is stored only while a listener is registered, so without one the stored
            // values stay as they were.
            this.setCurrentPosition(duration, position);
            this.onPlayMusicListener.onProgress(duration, position);
        }
    }

    private void setCurrentPosition(long duration,long position){
        this.atoDuration.set(duration);
        this.atoPosition.set(position);
    }

    public long getAtoDuration() {
        return this.atoDuration.get();
    }
    public long getAtoPosition() {
        return this.atoPosition.get();
    }

    private void showPlayMode(PlayMode playMode){
       Notification notification = notication.upNotifyPlayMode(playMode);
        if (notification==null) return;
        // Uses the same foreground id, 291, as the track notification, so both update one
        // notification. A null result skips the update.
        startForeground(291, notification);
        notication.notify(notification);
    }
    private synchronized void showMusciNoticfication(final Music music, final boolean isplay ){

          handler.post(new Runnable() {
             @Override
             public void run() {
                 // Position, duration and queue size are filled in only when playing and stay 0
                 // otherwise. Millisecond values are narrowed from long to int.
                 int position = 0;
                 int duration = 0;
                 int size = 0;
                 if (isplay){
                     position    = (int) getCurrentPosition();
                     duration    = (int) getDuration();
                     size        = musicQueue.size();
                 }
                 Notification notification = notication.upNotifyMusic(music, isplay, position, duration,size);
                 if (notification==null) return;
                 startForeground(291, notification);
                 notication.notify(notification);
             }
         });

    }

    /**
     * Play and pause both map to onSwitchPlay, so a session play request while already playing
     * pauses instead. Seek positions are narrowed to int.
     */
    private MediaSessionCompat.Callback callback = new MediaSessionCompat.Callback() {

        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            return super.onMediaButtonEvent(mediaButtonEvent);
        }

        @Override
        public void onPlay() {
            MusicService.this.onSwitchPlay();
        }

        @Override
        public void onPause() {
            MusicService.this.onSwitchPlay();
        }

        @Override
        public void onSkipToNext() {
            MusicService.this.onNextPlay();
        }

        @Override
        public void onSkipToPrevious() {
            MusicService.this.onPrePlay();
        }

        @Override
        public void onStop() {
            MusicService.this.onStop();
        }

        @Override
        public void onSeekTo(long pos) {
            MusicService.this.seekTo((int) pos);
        }
    };

}
