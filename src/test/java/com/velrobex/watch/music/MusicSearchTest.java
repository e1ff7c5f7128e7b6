/*
 * Robolectric test that searches the catalogue on the search screen, taps the single hit, and
 * checks that the player holds that song and that the play screen was started. It then opens a
 * second search screen and destroys it before its reply arrives. It checks that no uncaught
 * exception reaches the test thread afterwards. MusicStage supplies the songs, the row lookups and
 * the waitFor polling used for every asynchronous step.
 */
package com.velrobex.watch.music;

import static com.velrobex.watch.music.MusicStage.playing;
import static com.velrobex.watch.music.MusicStage.row;
import static com.velrobex.watch.music.MusicStage.rows;
import static com.velrobex.watch.music.MusicStage.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.model.search.SearchModel;
import com.velrobex.watch.music.net.request.OnMusicReqCallBack;
import com.velrobex.watch.music.ui.MusicPlayActivity;
import com.velrobex.watch.music.ui.SearchMusicActivity;
import com.velrobex.watch.music.ui.search.SearchBarVIew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Searching the catalogue by keyword. */
@RunWith(RobolectricTestRunner.class)
public class MusicSearchTest {

    @Test
    public void aSongFoundByKeywordPlays() throws Exception {
        // The songs MusicStage.start() returns. The query below is expected to match only the
        // third of them, index 2.
        List<Music> songs = MusicStage.start();
        SearchMusicActivity search = Robolectric.buildActivity(SearchMusicActivity.class).setup().get();
        EditText input = ((SearchBarVIew) search.findViewById(R.id.serach_bar)).getSearchInput();
        input.setText("night");
        // Submits the query the way the keyboard's search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.listView);
        // Polls until exactly one row is bound, so the click below lands on the only match.
        waitFor(() -> rows(results).size() == 1);
        row(results, 0).itemView.performClick();

        // Ties the hit to the third staged song before the title and the started screen are
        // checked.
        waitFor(() -> playing(songs.get(2)));
        assertEquals("Quiet Night", MTMusicPlayer.music().getCurrentMusic().getName());
        assertEquals(MusicPlayActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        // a search left before its empty reply comes: the reply is dropped with the screen, and
        // nothing fails on the main thread
        List<Throwable> crashes = new ArrayList<>();
        // Collects any exception that escapes on this thread, so the test can assert that there
        // were none instead of stopping at an unknown point.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        ActivityController<SearchMusicActivity> left = Robolectric.buildActivity(SearchMusicActivity.class).setup();
        EditText again = ((SearchBarVIew) left.get().findViewById(R.id.serach_bar)).getSearchInput();
        again.setText("no such song");
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The screen is torn down while its search is still outstanding.
        left.pause().stop().destroy();
        List<Boolean> answered = new ArrayList<>();
        // The destroyed screen can no longer be observed, so the same query is sent directly with
        // its own callback. That gives a moment when a reply for this query has come back.
        MusicManager.music().search("no such song", 30, 0, new OnMusicReqCallBack<SearchModel>() {
            public void onSuccess(SearchModel res) { answered.add(true); }
            public void onFailed(int code, Throwable e) { answered.add(false); }
        });
        waitFor(() -> answered.size() == 1);
        // Waits a further 500 ms of wall time so that any late delivery to the destroyed screen
        // has run before the check.
        long settle = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settle);
        // Removes the handler so that later tests on this thread keep the default behaviour.
        Thread.currentThread().setUncaughtExceptionHandler(null);
        // Comparing against an empty list makes a failure print the collected exceptions.
        assertEquals(new ArrayList<>(), crashes);
    }
}
