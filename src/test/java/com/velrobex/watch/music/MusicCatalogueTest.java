/*
 * Browses the music catalogue and plays a song under Robolectric, with MusicStage serving the
 * data. Robolectric only records started activities, so each page is built from the intent the
 * previous click started. Lists fill asynchronously, so each step first waits for its rows. The
 * song is checked on MTMusicPlayer's state as well as on the player screen and the mini player
 * bar.
 */
package com.velrobex.watch.music;

import static com.velrobex.watch.music.MusicStage.row;
import static com.velrobex.watch.music.MusicStage.rows;
import static com.velrobex.watch.music.MusicStage.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velrobex.watch.music.model.singer.Singer;
import com.velrobex.watch.music.model.toplist.TopListModel;
import com.velrobex.watch.music.ui.MusicListActivity;
import com.velrobex.watch.music.ui.MusicPlayActivity;
import com.velrobex.watch.music.ui.home.MusicPagerUiKit;
import com.velrobex.watch.music.ui.home.SingerPageUiKit;
import com.velrobex.watch.music.ui.home.TopPageUiKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Browsing the stand-in backend's music catalogue and playing a song from a list. */
@RunWith(RobolectricTestRunner.class)
public class MusicCatalogueTest {

    /**
     * A page of the music home, shown on its own as the pager shows the chosen tab (a tab tap
     * smooth-scrolls ViewPager2, which Robolectric's RecyclerView never starts, so the page would
     * not resume).
     */
    private static RecyclerView tab(Fragment page) throws InterruptedException {
        // commitNow adds the page synchronously, so requireView is safe on the next line; the rows
        // then load asynchronously and are waited for.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = page.requireView().findViewById(R.id.listView);
        waitFor(() -> !rows(list).isEmpty());
        return list;
    }

    @Test
    public void aSongChosenFromACategorysPlaylistPlaysOnThePlayerScreen() throws Exception {
        // MusicStage.start is called before any page is built so that the catalogue is ready to
        // serve.
        MusicStage.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MusicPagerUiKit home = new MusicPagerUiKit();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // The pager's first page is looked up by the tag "f0", which ViewPager2's fragment adapter
        // gives position 0. It is waited for because the pager adds it after commitNow.
        waitFor(() -> home.getChildFragmentManager().findFragmentByTag("f0") != null);
        RecyclerView categories = home.getChildFragmentManager().findFragmentByTag("f0").requireView().findViewById(R.id.listView);
        // The categories tab must hold exactly two rows.
        waitFor(() -> rows(categories).size() == 2);
        // the other tabs: the charts and the singers
        assertEquals("All Songs", ((TopListModel) rows(tab(new TopPageUiKit())).get(0)).getDetailName());
        assertEquals("Luna Grey", ((Singer) rows(tab(new SingerPageUiKit())).get(1)).getArtistName());

        // "Sleep" holds the playlist "Sleep Sounds" and a song
        row(categories, 0).itemView.performClick();
        Intent category = shadowOf(host).getNextStartedActivity();
        // A category row opens MusicListActivity. Its two rows must load before row 0, the
        // playlist, is tapped.
        MusicListActivity detail = Robolectric.buildActivity(MusicListActivity.class, category).setup().get();
        RecyclerView detailRows = detail.findViewById(R.id.music_list_view);
        waitFor(() -> rows(detailRows).size() == 2);
        row(detailRows, 0).itemView.performClick();
        Intent playlist = shadowOf(detail).getNextStartedActivity();
        assertEquals(MusicListActivity.PAGE_PLAYLIST, playlist.getIntExtra(MusicListActivity.PAGE_KEY, -1));
        MusicListActivity sleepSounds = Robolectric.buildActivity(MusicListActivity.class, playlist).setup().get();
        RecyclerView songs = sleepSounds.findViewById(R.id.music_list_view);
        waitFor(() -> rows(songs).size() == 2);
        // Row 1 of the playlist page is the song whose click starts both playback and the player
        // screen.
        row(songs, 1).itemView.performClick();

        Intent player = shadowOf(sleepSounds).getNextStartedActivity();
        assertEquals(MusicPlayActivity.class.getName(), player.getComponent().getClassName());
        // Playback is awaited before the player screen is built, so the screen opens on a song
        // that is already playing.
        waitFor(() -> MTMusicPlayer.music().isPlaying());
        MusicPlayActivity screen = Robolectric.buildActivity(MusicPlayActivity.class, player).setup().get();
        assertEquals("Deep Sleep", ((TextView) screen.findViewById(R.id.music_name)).getText().toString());
        assertEquals("Luna Grey", ((TextView) screen.findViewById(R.id.singername)).getText().toString());
        // The current song's uri must end in song_4.wav, and the player must report a duration of
        // 500.
        assertTrue(MTMusicPlayer.music().getCurrentMusic().getUri().endsWith("/files/music/song_4.wav"));
        assertEquals(500, MTMusicPlayer.music().getDuration());

        // back on the playlist page, its mini player bar shows the song and its tap opens the player
        View bar = sleepSounds.findViewById(R.id.music_control);
        // The mini player bar updates after playback starts, so its name is awaited before its tap
        // is checked.
        waitFor(() -> "Deep Sleep".contentEquals(((TextView) bar.findViewById(R.id.music_name)).getText()));
        assertEquals("Luna Grey", ((TextView) bar.findViewById(R.id.singer_name)).getText().toString());
        bar.findViewById(R.id.text_layout).performClick();
        assertEquals(MusicPlayActivity.class.getName(), shadowOf(sleepSounds).getNextStartedActivity().getComponent().getClassName());
    }
}
