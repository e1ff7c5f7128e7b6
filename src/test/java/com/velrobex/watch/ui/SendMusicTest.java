/*
 * Tests sending a downloaded song from LocalMusicActivity to a StandInWatch. send prepares one
 * song file and its Music record, taps through the local list's buttons and the warning dialog,
 * then builds SendMusicActivity from the intent the list started for a result. It runs the main
 * looper alongside real time until that screen finishes. The fields local and sendIntent carry the
 * list screen and that intent to the second test, which feeds the send result back to the list by
 * hand.
 */
package com.velrobex.watch.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrobex.watch.music.MTMusicPlayer;
import com.velrobex.watch.music.MusicManager;
import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.service.MusicService;
import com.velrobex.watch.ui.music.LocalMusicActivity;
import com.velrobex.watch.ui.music.OpenMobileActivity;
import com.velrobex.watch.ui.music.SendMusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import stubs.watch.StandInWatch;

/** A downloaded song chosen on the local list is sent to the watch over SPP. */
@RunWith(RobolectricTestRunner.class)
public class SendMusicTest {

    @Test
    public void aChosenSongReachesTheWatchOverSppAndIsMarkedSent() throws Exception {
        StandInWatch watch = Screens.connectWatch("C1:22:33:44:55:83");
        // The non-zero first byte makes the payload comparison fail if the watch receives an
        // untouched buffer of the same length.
        byte[] song = new byte[3000];
        song[0] = 7;
        SendMusicActivity sending = send(song);

        assertEquals(Activity.RESULT_OK, shadowOf(sending).getResultCode());
        // The second-to-last command the watch received is expected to start with "0621".
        assertEquals("0621", watch.received.get(watch.received.size() - 2)[0]);
        // Each entry of watch.files holds a header and the file's bytes. The header is JSON whose
        // name is the Music name plus ".mp3".
        JsonObject header = JsonParser.parseString(new String(watch.files.get(0)[0])).getAsJsonObject();
        assertEquals("Song.mp3", header.get("name").getAsString());
        assertArrayEquals(song, watch.files.get(0)[1]);
        // The saved record is the only one, so index 0 is this song.
        assertTrue(MTMusicPlayer.music().queryAllMusics().get(0).isHasSend());
    }

    @Test
    public void withThePhoneModeOffTheSendFailsAndTheHelpIsOffered() throws Exception {
        StandInWatch watch = Screens.connectWatch("C1:22:33:44:55:84");
        watch.setPhoneMode(false);
        SendMusicActivity sending = send(new byte[100]);

        // 565 is the result code the send screen is expected to end with when the watch's phone
        // mode is off; no file is stored and no sent mark is set.
        assertEquals(565, shadowOf(sending).getResultCode());
        assertTrue(watch.files.isEmpty());
        assertFalse(MTMusicPlayer.music().queryAllMusics().get(0).isHasSend());
        // receiveResult hands the same code to the list screen, which is expected to answer with
        // the help dialog.
        shadowOf(local).receiveResult(sendIntent, 565, null);
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.findViewById(R.id.button_confirm).performClick();
        assertEquals(OpenMobileActivity.class.getName(),
                shadowOf(local).getNextStartedActivity().getComponent().getClassName());
    }

    private LocalMusicActivity local;
    private Intent sendIntent;

    /** Saves one downloaded song, chooses it on the local list and runs the send screen to its end. */
    private SendMusicActivity send(byte[] song) throws Exception {
        Screens.start();
        Application app = RuntimeEnvironment.getApplication();
        // The MusicService binder is registered before MusicManager.init, so its bind is answered
        // with this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.buildService(MusicService.class).create().get().onBind(null));
        MusicManager.init(app, true);
        // The file is written to the app's files directory; the Music record points at it and
        // carries its length as the size.
        File file = new File(app.getFilesDir(), "9.mp3");
        Files.write(file.toPath(), song);
        Music music = new Music();
        music.setId(9);
        music.setName("Song");
        music.setFilepath(file.getPath());
        music.setSize(song.length);
        MTMusicPlayer.music().onSaveMusic(music);

        local = Robolectric.buildActivity(LocalMusicActivity.class).setup().get();
        // These three taps lead to the warning dialog read below.
        local.findViewById(R.id.rightGroup).performClick();
        local.findViewById(R.id.sele_text).performClick();
        local.findViewById(R.id.sync_text).performClick();
        // the first send warns about the watch's phone mode; "send now" goes on
        Dialog warning = ShadowDialog.getLatestDialog();
        warning.findViewById(R.id.button_cancel).performClick();
        // The next activity the list started for a result is the send screen; its intent is kept
        // for the second test.
        sendIntent = shadowOf(local).getNextStartedActivityForResult().intent;
        SendMusicActivity sending = Robolectric.buildActivity(SendMusicActivity.class, sendIntent).setup().get();
        // the SPP steps time out on the main looper: let its clock run with the real one
        long end = System.currentTimeMillis() + 15000;
        // Each round sleeps 20 ms and moves the looper's clock on by 20 ms. A timeout scheduled on
        // the main looper therefore fires after about as much real time as it names, for up to 15
        // s in all.
        while (!sending.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", sending.isFinishing());
        return sending;
    }
}
