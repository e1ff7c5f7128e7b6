package com.velrobex.watch.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrobex.watch.music.MTMusicPlayer;
import com.velrobex.watch.music.MusicManager;
import com.velrobex.watch.music.model.Music;
import com.velrobex.watch.music.service.MusicService;
import com.velrobex.watch.ui.music.LocalMusicActivity;
import com.velrobex.watch.ui.music.SendMusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import stubs.watch.StandInWatch;

/** J44: a downloaded song chosen on the local list is sent to the watch. */
@RunWith(RobolectricTestRunner.class)
public class SendMusicTest {

    @Test
    public void aChosenSongReachesTheWatchAndIsMarkedSent() throws Exception {
        Screens.start();
        Application app = RuntimeEnvironment.getApplication();
        StandInWatch watch = Screens.connectWatch("C1:22:33:44:55:83");
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.buildService(MusicService.class).create().get().onBind(null));
        MusicManager.init(app, true);
        File file = new File(app.getFilesDir(), "9.mp3");
        byte[] song = new byte[3000];
        song[0] = 7;
        Files.write(file.toPath(), song);
        Music music = new Music();
        music.setId(9);
        music.setName("Song");
        music.setFilepath(file.getPath());
        music.setSize(song.length);
        MTMusicPlayer.music().onSaveMusic(music);

        LocalMusicActivity local = Robolectric.buildActivity(LocalMusicActivity.class).setup().get();
        local.findViewById(R.id.rightGroup).performClick();
        local.findViewById(R.id.sele_text).performClick();
        local.findViewById(R.id.sync_text).performClick();
        // the first send warns about the watch's phone mode; "send now" goes on
        Dialog warning = ShadowDialog.getLatestDialog();
        warning.findViewById(R.id.button_cancel).performClick();
        Intent send = shadowOf(local).getNextStartedActivityForResult().intent;
        SendMusicActivity sending = Robolectric.buildActivity(SendMusicActivity.class, send).setup().get();
        Screens.waitFor(sending::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(sending).getResultCode());
        JsonObject header = JsonParser.parseString(new String(watch.files.get(0)[0])).getAsJsonObject();
        assertEquals("Song.mp3", header.get("name").getAsString());
        assertArrayEquals(song, watch.files.get(0)[1]);
        assertTrue(MTMusicPlayer.music().queryAllMusics().get(0).isHasSend());
    }
}
