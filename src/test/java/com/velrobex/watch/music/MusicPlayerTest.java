/*
 * Drives the player screen against a running music service: it plays the first two catalogue
 * songs, pauses with the play button, skips with the next icon and picks a play mode from the mode
 * row. After each step it checks the player's state. After the skip it also checks the title on
 * the screen and in the service's foreground notification, and after the mode change the mode
 * saved to preferences.
 */
package com.velrobex.watch.music;

import static com.velrobex.watch.music.MusicStage.playing;
import static com.velrobex.watch.music.MusicStage.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.service.CachePlayMusic;
import com.velrobex.watch.music.service.PlayMode;
import com.velrobex.watch.music.ui.MusicPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The player screen's controls, with the notification following. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {

    @Test
    public void thePlayerScreenPausesSkipsAndSetsTheMode() throws Exception {
        // start must run first, because it binds the service and gives the media player each
        // song's length.
        List<Music> songs = MusicStage.start();
        MTMusicPlayer player = MTMusicPlayer.music();
        // Only songs 0 and 1 are queued, from index 0, so one skip lands on song 1, the catalogue
        // song this test expects to be titled City Lights.
        player.onPlayMusic(songs.subList(0, 2), 0);
        waitFor(() -> playing(songs.get(0)));
        // The screen is built only once song 0 plays, so it opens on a playing player.
        MusicPlayActivity screen = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();

        // The play button toggles, so one click on a playing song pauses it.
        screen.findViewById(R.id.play_btn).performClick();
        waitFor(() -> !player.isPlaying());
        screen.findViewById(R.id.next_icon).performClick();
        waitFor(() -> playing(songs.get(1)));
        waitFor(() -> "City Lights".equals(((TextView) screen.findViewById(R.id.music_name)).getText().toString()));
        // The notification comes from the service controller that start stored, and it must carry
        // the same title the screen shows.
        Notification shown = shadowOf(MusicStage.service.get()).getLastForegroundNotification();
        assertEquals("City Lights", shown.extras.getString(Notification.EXTRA_TITLE));

        ((ViewGroup) screen.findViewById(R.id.playmodeview)).getChildAt(PlayMode.MUSIC_MODEL_SINGLE.ordinal()).performClick();
        // The mode row's children are picked by PlayMode ordinal, so the child at
        // MUSIC_MODEL_SINGLE's ordinal selects single mode; the change reaches the player
        // asynchronously, hence the wait.
        waitFor(() -> player.getPlayMode() == PlayMode.MUSIC_MODEL_SINGLE);
        // the mode is kept for the next start
        assertEquals(PlayMode.MUSIC_MODEL_SINGLE, new CachePlayMusic(RuntimeEnvironment.getApplication()
                .getSharedPreferences(CachePlayMusic.MUSIC_NAME_KEY, Context.MODE_PRIVATE)).getPlayMode());
    }
}
