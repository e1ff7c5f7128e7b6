/*
 * Builds and posts the single playback notification and keeps a MediaSessionCompat in step with
 * it. init must run first, because it creates the notification manager, the channel on Android O
 * and later, and the active session. After that, upNotifyMusic stores the track and play state,
 * pushes metadata and playback state to the session, and returns a built Notification.
 * upNotifyPlayMode does the same for the mode. Building never posts: callers pass the result to
 * notify, or to a foreground start. release cancels the notification and ends the session, so the
 * object needs init again before reuse.
 */
package com.velrobex.watch.music.notifcation;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.velrobex.watch.music.R;
import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.service.MusicService;
import com.velrobex.watch.music.service.PlayMode;

/**
 * The playback notification of MusicService and its media session: title, artist, play mode and
 * the previous, play/pause, next and close buttons, whose intents come back to MusicService as
 * "com.music.action.*" commands.
 */
public class MusicNotication {

    /**
     * One fixed id means every notify replaces the same entry and cancel removes it.
     */
    private static final int NOTIFY_ID = 291;

    private final Context context;
    /**
     * manager, inf and session stay null until init, so every other method depends on init having
     * run.
     */
    private NotificationManager manager;
    private NotificationInf inf;
    private MediaSessionCompat session;
    private Music music;
    private boolean isPlay;
    /**
     * Holds the mode shown until upNotifyPlayMode is called.
     */
    private PlayMode mode = PlayMode.MUSIC_MODEL_LOOP;

    public MusicNotication(Context context) {
        this.context = context;
    }

    public void init(NotificationInf inf) {
        this.inf = inf;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(inf.getChanneId(), inf.getName(),
                    NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(inf.getDescription());
            manager.createNotificationChannel(channel);
        }
        session = new MediaSessionCompat(context, inf.getChanneId());
        // The session is active from init until release, so media controllers can find it and send
        // commands to the callback set through setOnCallback.
        session.setActive(true);
    }

    public void setOnCallback(MediaSessionCompat.Callback callback) {
        session.setCallback(callback);
    }

    /**
     * Null while no music is given; position and duration are in milliseconds.
     */
    public Notification upNotifyMusic(Music music, boolean isPlay, int position, int duration, int size) {
        if (music == null) {
            return null;
        }
        this.music = music;
        this.isPlay = isPlay;
        // The session gets the duration through metadata and the position through the playback
        // state. With speed 1f a controller can move the progress forward on its own between
        // updates.
        session.setMetadata(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, music.getName())
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, music.getArtist())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
                .build());
        session.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY
                        | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SEEK_TO
                        | PlaybackStateCompat.ACTION_STOP)
                .setState(isPlay ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED,
                        position, 1f)
                .build());
        return build();
    }

    /**
     * Null until a music has been shown, since there is nothing to show the mode with.
     */
    public Notification upNotifyPlayMode(PlayMode mode) {
        this.mode = mode;
        // The mode is stored either way, so a later upNotifyMusic builds with it even when this
        // call returned null.
        return music == null ? null : build();
    }

    public void notify(Notification notification) {
        manager.notify(NOTIFY_ID, notification);
    }

    public void cancel() {
        manager.cancel(NOTIFY_ID);
    }

    public void release() {
        cancel();
        // The session is made inactive before it is released.
        session.setActive(false);
        session.release();
    }

    private Notification build() {
        // An empty or null track name falls back to the configured title; the artist line is used
        // as is.
        String title = TextUtils.isEmpty(music.getName()) ? inf.getTitle() : music.getName();
        // Action order fixes their indexes: 0 mode, 1 previous, 2 play/pause, 3 next, 4 close. The
        // compact view (1, 2, 3) therefore shows previous, play/pause and next. The mode icon is
        // picked by the mode's ordinal, so PlayMode.iconID() must list icons in enum order.
        // Ongoing follows isPlay: only a paused notification can be swiped away, and a swipe fires
        // the close action.
        return new NotificationCompat.Builder(context, inf.getChanneId())
                .setSmallIcon(inf.getSmallIcon())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), inf.getLargeIcon()))
                .setContentTitle(title)
                .setContentText(music.getArtist())
                .setContentIntent(inf.getContentIntent())
                .setDeleteIntent(action("com.music.action.close"))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setOngoing(isPlay)
                .addAction(PlayMode.iconID()[mode.ordinal()], context.getString(R.string.music_action_mode),
                        action("com.music.action.mode"))
                .addAction(android.R.drawable.ic_media_previous, context.getString(R.string.music_action_pre),
                        action("com.music.action.pre"))
                .addAction(isPlay ? R.drawable.ic_music_pause : R.drawable.ic_music_play,
                        context.getString(isPlay ? R.string.music_action_pause : R.string.music_action_play),
                        action(isPlay ? "com.music.action.pause" : "com.music.action.play"))
                .addAction(android.R.drawable.ic_media_next, context.getString(R.string.music_action_next),
                        action("com.music.action.next"))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, context.getString(R.string.music_action_close),
                        action("com.music.action.close"))
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(session.getSessionToken())
                        .setShowActionsInCompactView(1, 2, 3))
                .build();
    }

    private PendingIntent action(String action) {
        // Each button starts MusicService with its action string, so the service receives the
        // command as a start intent.
        Intent intent = new Intent(context, MusicService.class).setAction(action);
        // The request code comes from the action string, so each action keeps its own
        // PendingIntent. FLAG_UPDATE_CURRENT refreshes that intent on each rebuild rather than
        // creating a new one, and FLAG_IMMUTABLE stops others from altering it.
        return PendingIntent.getService(context, action.hashCode(), intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
