/*
 * Sets up music playback for the tests and supplies the helpers they share. start binds
 * MusicService, initialises MusicManager, then walks every chart's playlist and registers each
 * song's length with Robolectric's MediaPlayer, read from the WAV file the song's URL serves. The
 * other helpers poll the main looper until a condition holds, turn callback requests into return
 * values, and read player and list state. start must run before any helper that touches the
 * player.
 */
package com.velrobex.watch.music;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelio.net.NineSDK;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velrobex.watch.common.language.AppLanguage;
import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.model.MusicFormat;
import com.velrobex.watch.music.model.playlist.PlayListItem;
import com.velrobex.watch.music.model.toplist.TopListModel;
import com.velrobex.watch.music.net.request.OnMusicReqCallBack;
import com.velrobex.watch.music.service.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubs.backend.BackendServer;

/**
 * What the music tests share: the app's start for music (MusicService bound as FunApplication
 * binds it) on the stand-in backend's catalogue, whose songs Robolectric's MediaPlayer is told
 * the length of from the WAV file each URL serves; and waiting on the main looper. MTMusicPlayer
 * is a singleton that outlives a test's Application, so each test class holds one test.
 */
final class MusicStage {
    /**
     * Set by start and read by tests for the service's foreground notification; each start
     * replaces it.
     */
    static ServiceController<MusicService> service;

    private MusicStage() {
    }

    /**
     * Polls for up to 15 s of wall time, each round moving the main looper on by 10 ms and
     * sleeping 10 ms so that work on other threads, such as backend requests, can finish; the
     * final assert fails the test if the condition never held.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Turns a callback request into a returned value: the first success goes into box and is
     * returned once waitFor sees it, while a failure throws an AssertionError from the callback.
     */
    private static <T> T call(Consumer<OnMusicReqCallBack<T>> request) throws InterruptedException {
        List<T> box = new ArrayList<>();
        request.accept(new OnMusicReqCallBack<T>() {
            public void onSuccess(T t) { box.add(t); }
            public void onFailed(int code, Throwable e) { throw new AssertionError(e); }
        });
        waitFor(() -> !box.isEmpty());
        return box.get(0);
    }

    static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** A song's length in ms from its WAV header: data bytes over bytes per second. */
    private static int wavMillis(String url) throws Exception {
        byte[] wav = fetch(url);
        // In a canonical WAV header, bytes 28 to 31 hold the byte rate and bytes 40 to 43 the data
        // length, both little-endian; the top byte is widened to long so that a value of 0x80 or
        // more there stays positive.
        long byteRate = (wav[28] & 0xFF) | (wav[29] & 0xFF) << 8 | (wav[30] & 0xFF) << 16 | (long) (wav[31] & 0xFF) << 24;
        long data = (wav[40] & 0xFF) | (wav[41] & 0xFF) << 8 | (wav[42] & 0xFF) << 16 | (long) (wav[43] & 0xFF) << 24;
        // Multiplying before dividing keeps whole milliseconds: for example, 8000 data bytes at
        // 16000 bytes per second give 8000 * 1000 / 16000 = 500 ms.
        return (int) (data * 1000 / byteRate);
    }

    /** Starts music as the app does; returns the songs of every chart, in chart order. */
    static List<Music> start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Brings up the shared backend server before any SDK request is made.
        BackendServer.shared();
        AppLanguage.getInstance().init(app);
        NineSDK.init(app, true);
        service = Robolectric.buildService(MusicService.class).create();
        // The service's binder is registered for its component before MusicManager.init binds it,
        // and the idle below delivers the connection.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.get().onBind(null));
        MusicManager.init(app, true);
        // Robolectric moves its clock on by a frame for each frame an animation asks for; the mini
        // player bar turns its cover again with each song, so the half-second songs would follow one
        // another without end inside one idle. Animations end at once here, as with them turned off.
        ValueAnimator.setDurationScale(0f);
        // Runs the queued bind and init work before the catalogue is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Music> songs = new ArrayList<>();
        for (TopListModel chart : MusicStage.<List<TopListModel>>call(cb -> MusicManager.music().getTopList(cb))) {
            List<PlayListItem> items = call(cb -> MusicManager.music().getPlayList("" + chart.getDetailCategoryId(), cb));
            for (Music song : MusicFormat.formatPlayList(items)) {
                // Each song's URI gets its length with no preparation delay, so preparing
                // completes at once and playback ends after that many ms of looper time.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getUri()),
                        new ShadowMediaPlayer.MediaInfo(wavMillis(song.getUri()), 0));
                songs.add(song);
            }
        }
        return songs;
    }

    static boolean playing(Music song) {
        Music current = MTMusicPlayer.music().getCurrentMusic();
        // True only while the player is playing a current song with the same id; a paused player
        // or one with no song gives false.
        return MTMusicPlayer.music().isPlaying() && current != null && current.getId() == song.getId();
    }

    static List<?> rows(RecyclerView list) {
        // The list's adapter must be a BaseQuickAdapter; this returns the adapter's data, not the
        // rows laid out on screen.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) throws InterruptedException {
        // Waits until the row has been laid out, because its ViewHolder exists only from then on.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }
}
