/*
 * Plays a song from MusicStage on MTMusicPlayer, downloads it from the player screen, and follows
 * it onto LocalMusicActivity's list. The saved file must match the bytes MusicStage serves for
 * that song's uri. The song is then played again from the list and deleted through the page's
 * selection controls. Deleting must empty the list and the player's stored music, and remove the
 * file.
 */
package com.velrobex.watch.music;

import static com.velrobex.watch.music.MusicStage.playing;
import static com.velrobex.watch.music.MusicStage.row;
import static com.velrobex.watch.music.MusicStage.rows;
import static com.velrobex.watch.music.MusicStage.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.ui.MusicPlayActivity;
import com.velrobex.watch.ui.music.LocalMusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** A song downloaded to the phone, then on the local list: played and deleted. */
@RunWith(RobolectricTestRunner.class)
public class MusicDownloadTest {

    @Test
    public void aDownloadedSongIsListedPlayedAndDeletedWithItsFile() throws Exception {
        // The first song MusicStage.start returns is used, and it must be playing before the
        // download button is tapped.
        Music song = MusicStage.start().get(0);
        MTMusicPlayer player = MTMusicPlayer.music();
        player.onPlayMusic(song);
        waitFor(() -> playing(song));
        MusicPlayActivity screen = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        screen.findViewById(R.id.donwload).performClick();
        // The download finishes asynchronously, so the test waits until the player reports the
        // song as downloaded.
        waitFor(() -> player.isDownMusic(song));
        // The file is named after the song id with ".mp3", in the app's file-stream directory for
        // Environment.DIRECTORY_MUSIC.
        File file = new File(RuntimeEnvironment.getApplication().getFileStreamPath(Environment.DIRECTORY_MUSIC), song.getId() + ".mp3");
        assertArrayEquals(MusicStage.fetch(song.getUri()), Files.readAllBytes(file.toPath()));
        // Pausing first means the tap on the local row must start playback again for the next wait
        // to pass.
        player.onPause();

        LocalMusicActivity local = Robolectric.buildActivity(LocalMusicActivity.class).setup().get();
        RecyclerView list = local.findViewById(R.id.music_list_view);
        assertEquals(1, rows(list).size());
        row(list, 0).itemView.performClick();
        waitFor(() -> playing(song));
        // rightGroup, sele_text and delet_text are tapped in that order. Afterwards the list, the
        // player's stored music and the file must all be gone.
        local.findViewById(R.id.rightGroup).performClick();
        local.findViewById(R.id.sele_text).performClick();
        local.findViewById(R.id.delet_text).performClick();

        assertTrue(rows(list).isEmpty());
        assertTrue(player.queryAllMusics().isEmpty());
        assertFalse(file.exists());
    }
}
