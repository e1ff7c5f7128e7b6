package com.velrobex.watch.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velrobex.watch.common.language.AppLanguage;
import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.model.MusicFormat;
import com.velrobex.watch.music.model.playlist.PlayListItem;
import com.velrobex.watch.music.model.toplist.TopListModel;
import com.velrobex.watch.music.net.request.OnMusicReqCallBack;
import com.velrobex.watch.music.service.MusicService;
import com.velrobex.watch.music.ui.MusicListActivity;
import com.velrobex.watch.music.ui.MusicPlayActivity;
import com.velrobex.watch.music.ui.home.MusicPagerUiKit;
import com.velrobex.watch.music.ui.home.SingerPageUiKit;
import com.velrobex.watch.music.ui.home.TopPageUiKit;
import com.velrobex.watch.music.model.singer.Singer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

import stubs.backend.BackendServer;

/**
 * The music screens on the stand-in backend's catalogue: browsing it and playing a song from a
 * list through MusicService's MediaPlayer (Robolectric's, told each song's length from the WAV
 * file its URL serves).
 */
@RunWith(RobolectricTestRunner.class)
public class MusicScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<MusicService> service;

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static <T> T call(java.util.function.Consumer<OnMusicReqCallBack<T>> request) throws InterruptedException {
        List<T> box = new ArrayList<>();
        request.accept(new OnMusicReqCallBack<T>() {
            public void onSuccess(T t) { box.add(t); }
            public void onFailed(int code, Throwable e) { throw new AssertionError(e); }
        });
        waitFor(() -> !box.isEmpty());
        return box.get(0);
    }

    /** A song's length in ms from its WAV header: data bytes over bytes per second. */
    private static int wavMillis(String url) throws Exception {
        byte[] wav;
        try (InputStream in = new URL(url).openStream()) {
            wav = in.readAllBytes();
        }
        long byteRate = (wav[28] & 0xFF) | (wav[29] & 0xFF) << 8 | (wav[30] & 0xFF) << 16 | (long) (wav[31] & 0xFF) << 24;
        long data = (wav[40] & 0xFF) | (wav[41] & 0xFF) << 8 | (wav[42] & 0xFF) << 16 | (long) (wav[43] & 0xFF) << 24;
        return (int) (data * 1000 / byteRate);
    }

    /** The songs of every chart, each known to MediaPlayer by the file its URL serves. */
    private List<Music> catalogueSongs() throws Exception {
        List<Music> songs = new ArrayList<>();
        for (TopListModel chart : MusicScreensTest.<List<TopListModel>>call(cb -> MusicManager.music().getTopList(cb))) {
            List<PlayListItem> items = call(cb -> MusicManager.music().getPlayList("" + chart.getDetailCategoryId(), cb));
            for (Music song : MusicFormat.formatPlayList(items)) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getUri()),
                        new ShadowMediaPlayer.MediaInfo(wavMillis(song.getUri()), 0));
                songs.add(song);
            }
        }
        return songs;
    }

    @Before
    public void setUp() throws Exception {
        // as the app's start does: the backend up, the language set, MusicService bound
        BackendServer.shared();
        AppLanguage.getInstance().init(app);
        service = Robolectric.buildService(MusicService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.get().onBind(null));
        MusicManager.init(app, true);
        shadowOf(Looper.getMainLooper()).idle();
        catalogueSongs();
    }

    @After
    public void tearDown() {
        MTMusicPlayer.music().relese();
        service.destroy();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) throws InterruptedException {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static List<?> rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    private static RecyclerView page(MusicPagerUiKit home, int index) throws InterruptedException {
        waitFor(() -> {
            Fragment page = home.getChildFragmentManager().findFragmentByTag("f" + index);
            return page != null && page.getView() != null;
        });
        return home.getChildFragmentManager().findFragmentByTag("f" + index).requireView().findViewById(R.id.listView);
    }

    /** A page of the music home, shown on its own as the pager shows the chosen tab. */
    private static RecyclerView tab(Fragment page) throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = page.requireView().findViewById(R.id.listView);
        waitFor(() -> !rows(list).isEmpty());
        return list;
    }

    /** J46, J47: the three catalogue tabs fill; a category leads to a playlist, whose song plays. */
    @Test
    public void aSongChosenFromACategorysPlaylistPlaysOnThePlayerScreen() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MusicPagerUiKit home = new MusicPagerUiKit();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        RecyclerView categories = page(home, 0);
        waitFor(() -> rows(categories).size() == 2);
        // the other tabs: the charts and the singers
        assertEquals("All Songs", ((TopListModel) rows(tab(new TopPageUiKit())).get(0)).getDetailName());
        assertEquals("Luna Grey", ((Singer) rows(tab(new SingerPageUiKit())).get(1)).getArtistName());

        // "Sleep" holds the playlist "Sleep Sounds" and a song
        row(categories, 0).itemView.performClick();
        Intent category = shadowOf(host).getNextStartedActivity();
        MusicListActivity detail = Robolectric.buildActivity(MusicListActivity.class, category).setup().get();
        RecyclerView detailRows = detail.findViewById(R.id.music_list_view);
        waitFor(() -> rows(detailRows).size() == 2);
        row(detailRows, 0).itemView.performClick();
        Intent playlist = shadowOf(detail).getNextStartedActivity();
        assertEquals(MusicListActivity.PAGE_PLAYLIST, playlist.getIntExtra(MusicListActivity.PAGE_KEY, -1));
        MusicListActivity sleepSounds = Robolectric.buildActivity(MusicListActivity.class, playlist).setup().get();
        RecyclerView songs = sleepSounds.findViewById(R.id.music_list_view);
        waitFor(() -> rows(songs).size() == 2);
        row(songs, 1).itemView.performClick();

        Intent player = shadowOf(sleepSounds).getNextStartedActivity();
        assertEquals(MusicPlayActivity.class.getName(), player.getComponent().getClassName());
        waitFor(() -> MTMusicPlayer.music().isPlaying());
        MusicPlayActivity screen = Robolectric.buildActivity(MusicPlayActivity.class, player).setup().get();
        assertEquals("Deep Sleep", ((TextView) screen.findViewById(R.id.music_name)).getText().toString());
        assertEquals("Luna Grey", ((TextView) screen.findViewById(R.id.singername)).getText().toString());
        assertTrue(MTMusicPlayer.music().getCurrentMusic().getUri().endsWith("/files/music/song_4.wav"));
        assertEquals(500, MTMusicPlayer.music().getDuration());
    }
}
