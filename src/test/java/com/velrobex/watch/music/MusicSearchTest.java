/*
 * Types a keyword into the search screen and submits it through the keyboard's search action, then
 * waits for the single result row and taps it. It then checks that the matching catalogue song
 * plays and that the player screen is started.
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
import com.velrobex.watch.music.ui.MusicPlayActivity;
import com.velrobex.watch.music.ui.SearchMusicActivity;
import com.velrobex.watch.music.ui.search.SearchBarVIew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Searching the catalogue by keyword. */
@RunWith(RobolectricTestRunner.class)
public class MusicSearchTest {

    @Test
    public void aSongFoundByKeywordPlays() throws Exception {
        List<Music> songs = MusicStage.start();
        SearchMusicActivity search = Robolectric.buildActivity(SearchMusicActivity.class).setup().get();
        EditText input = ((SearchBarVIew) search.findViewById(R.id.serach_bar)).getSearchInput();
        input.setText("night");
        // The query is sent by the editor's search action, not by typing, so this call is what
        // starts the search.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.listView);
        // Results arrive asynchronously, and exactly one catalogue song must match night.
        waitFor(() -> rows(results).size() == 1);
        row(results, 0).itemView.performClick();

        // The one match is the third catalogue song, Quiet Night.
        waitFor(() -> playing(songs.get(2)));
        assertEquals("Quiet Night", MTMusicPlayer.music().getCurrentMusic().getName());
        assertEquals(MusicPlayActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }
}
