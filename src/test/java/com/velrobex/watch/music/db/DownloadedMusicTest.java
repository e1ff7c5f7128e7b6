/*
 * Saves a downloaded song record and its three-byte file through MusiDBProvider, then inserts it
 * again once marked as sent. It checks that the second insert updated the same row and kept the
 * name and size, and that deleting the list removes both the row and the file.
 */
package com.velrobex.watch.music.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velrobex.watch.music.db.provider.MusiDBProvider;
import com.velrobex.watch.music.db.provider.MusicDBManager;
import com.velrobex.watch.music.model.Music;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * The downloaded-music list in music.db, as a finished download writes it, the send marks it and
 * the local list deletes from it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadedMusicTest {

    @Test
    public void downloadedMusicIsKeptMarkedAndDeletedWithItsFile() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // The database manager must be initialised with the application before the provider is
        // used.
        MusicDBManager.getInstance().init(app);
        MusiDBProvider provider = new MusiDBProvider();
        File file = new File(app.getFilesDir(), "7.mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        Music music = new Music();
        music.setId(7);
        music.setName("Song");
        music.setFilepath(file.getPath());
        // The size matches the three bytes written above.
        music.setSize(3);
        provider.insertMusic(music);

        // the send marks the same row, it doesn't add one
        music.setHasSend(true);
        // The id is still 7, so this insert must update the existing row and leave the count at
        // one.
        provider.insertMusic(music);
        List<Music> all = provider.queryAllMusics();
        assertEquals(1, all.size());
        assertTrue(all.get(0).isHasSend());
        assertEquals("Song", provider.queryMusic(music).getName());
        assertEquals(3, all.get(0).getSize());

        provider.deleteList(Collections.singletonList(music));
        assertNull(provider.queryMusic(music));
        // deleteList also removes the file at the record's path.
        assertFalse(file.exists());
    }
}
