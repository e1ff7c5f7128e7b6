package com.velrobex.watch.smart.ui;

import static com.velrobex.watch.smart.ui.ConnectedWatch.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.model.music.WMusic;
import com.velrobex.watch.smart.view.music.WatchMusicListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import stubs.watch.StandInWatch;

/** The songs kept on the watch, listed and one deleted (WatchMusicActivity). */
@RunWith(RobolectricTestRunner.class)
public class WatchMusicTest {

    @Test
    public void aChosenSongIsDeletedFromTheWatch() throws Exception {
        StandInWatch watch = ConnectedWatch.connected();
        // two songs the watch was sent before, and a dial's file
        watch.files.add(new byte[][]{"{\"type\":2,\"name\":\"One.mp3\",\"size\":3}".getBytes(StandardCharsets.UTF_8), new byte[3]});
        // Type 1, the dial file, sits between the two songs and must not be listed.
        watch.files.add(new byte[][]{"{\"type\":1,\"name\":\"dial.bin\",\"size\":4}".getBytes(StandardCharsets.UTF_8), new byte[4]});
        watch.files.add(new byte[][]{"{\"type\":2,\"name\":\"Two.mp3\",\"size\":5}".getBytes(StandardCharsets.UTF_8), new byte[5]});

        WatchMusicActivity screen = Robolectric.buildActivity(WatchMusicActivity.class).setup().get();
        WatchMusicListView.ListMusicAdapter songs = ((WatchMusicListView) screen.findViewById(R.id.music_list)).getMusicAdapter();
        // Two rows, not three, because only type 2 files are songs; with the dial skipped, Two.mp3
        // is item 1.
        waitFor(() -> songs.getData().size() == 2);
        assertEquals("Two.mp3", songs.getItem(1).getName());
        // The right button turns on selection, and pressing it again after a choice asks to
        // delete.
        screen.findViewById(R.id.rightGroup).performClick();
        RecyclerView list = screen.findViewById(R.id.music_list).findViewById(R.id.list_view);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        // Selects Two.mp3, the row at position 1.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        screen.findViewById(R.id.rightGroup).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming sends the delete to the watch.
        confirm.findViewById(R.id.button_confirm).performClick();

        waitFor(() -> songs.getData().size() == 1);
        WMusic kept = songs.getItem(0);
        assertEquals("One.mp3", kept.getName());
        // the watch lists only the kept song afterwards
        WatchMusicActivity again = Robolectric.buildActivity(WatchMusicActivity.class).setup().get();
        WatchMusicListView.ListMusicAdapter reread = ((WatchMusicListView) again.findViewById(R.id.music_list)).getMusicAdapter();
        waitFor(() -> reread.getData().size() == 1);
        // The same uid shows the watch kept One.mp3 itself, read back by a new screen rather than
        // taken from the first one's memory.
        assertEquals(kept.getUid(), reread.getItem(0).getUid());
    }
}
