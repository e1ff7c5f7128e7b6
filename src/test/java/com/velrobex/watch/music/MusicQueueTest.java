/*
 * Follows a three-song queue as each song plays to its end under the loop, single and order modes,
 * counting completions through a listener and checking which song plays or stays current next.
 */
package com.velrobex.watch.music;

import static com.velrobex.watch.music.MusicStage.playing;
import static com.velrobex.watch.music.MusicStage.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.service.OnPlayMusicListener;
import com.velrobex.watch.music.service.PlayMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** The queue order the play modes give as songs end (MusicService). */
@RunWith(RobolectricTestRunner.class)
public class MusicQueueTest {

    @Test
    public void loopWrapsPreviousWrapsBackSingleRepeatsOrderStopsAtTheEnd() throws Exception {
        List<Music> queue = MusicStage.start().subList(0, 3);
        MTMusicPlayer player = MTMusicPlayer.music();
        // A one-element array, because the anonymous listener can only change state it holds
        // through a final reference; only onCompletion counts.
        int[] ended = new int[1];
        player.addOnPlayMusicListener(new OnPlayMusicListener() {
            public void onPlay(boolean isPlay, Music music) { }
            public void onPlayMode(PlayMode mode) { }
            public void onPrePlay() { }
            public void onNextPlay() { }
            public void onClose() { }
            public void onProgress(long duration, long position) { }
            public void onCompletion() { ended[0]++; }
            public void onError(int code, Throwable e) { }
        });
        player.switchPlayMode(PlayMode.MUSIC_MODEL_LOOP.ordinal());
        // Playback starts at index 2, the last song, so both wraps are seen: loop mode moves from
        // the end to song 0, and onPrePlay moves from song 0 back to song 2.
        player.onPlayMusic(queue, 2);
        waitFor(() -> playing(queue.get(2)));
        waitFor(() -> playing(queue.get(0)));
        player.onPrePlay();
        waitFor(() -> playing(queue.get(2)));

        player.switchPlayMode(PlayMode.MUSIC_MODEL_SINGLE.ordinal());
        // The count is taken after the switch to single mode while song 2 plays, so its next end
        // makes it before + 1, and song 2 must start again.
        int before = ended[0];
        waitFor(() -> ended[0] == before + 1 && playing(queue.get(2)));
        // In order mode song 2 is last, so its next end (before + 2) stops playback instead of
        // wrapping; a further second of idling checks that it stays stopped with song 2 still
        // current.
        player.switchPlayMode(PlayMode.MUSIC_MODEL_ORDER.ordinal());
        waitFor(() -> ended[0] == before + 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(player.isPlaying());
        assertEquals(queue.get(2).getId(), player.getCurrentMusic().getId());
    }
}
