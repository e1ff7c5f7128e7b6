/*
 * Stores, removes and reads Music records through the TMusic DAO taken from the MusicDBManager
 * singleton, wrapping each Music in a TMusic row keyed by its id. MusicDBManager.init must have
 * run before an instance is built, because the constructor asks it for the session at once and the
 * session is null until then.
 */
package com.velrobex.watch.music.db.provider;

import com.velrobex.watch.common.util.FileSaveUtil;
import com.velrobex.watch.music.db.greendao.TMusicDao;
import com.velrobex.watch.music.db.table.TMusic;
import com.velrobex.watch.music.model.Music;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusiDBProvider {

    private TMusicDao musicDao;

    public MusiDBProvider() {
        this.musicDao = MusicDBManager.getInstance()
                .getDaoSession()
                .getTMusicDao();
    }

    public void insertMusic(Music music) {
        TMusic tMusic = new TMusic();
        tMusic.setId(music.getId());
        tMusic.setMusic(music);
        // Replaces any row with the same id, so inserting the same music twice leaves one row
        // holding the latest copy.
        musicDao.insertOrReplace(tMusic);
    }
    
    public void delete(Music music) {
        musicDao.queryBuilder()
                .where(TMusicDao.Properties.Id.eq(music.getId()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public void deleteList(List<Music> musics) {
        Long[] ids = new Long[musics.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = musics.get(i).getId();
            // Files are deleted inside this loop, one per music, before the single batched row
            // delete below runs.
            deleteDir(new File(musics.get(i).getFilepath()));
        }
        // One IN query removes every listed id in one statement.
        musicDao.queryBuilder()
                .where(TMusicDao.Properties.Id.in(ids))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public List<Music> queryAllMusics() {
        List<TMusic> tMusics = musicDao.queryBuilder()
                .list();
        List<Music> musics = new ArrayList<>();
        for (TMusic m : tMusics) {
            // Each row's JSON has already been turned back into Music by the converter, so the
            // list holds one entry per row, null where the MUSIC column was NULL.
            musics.add(m.getMusic());
        }
        return musics;
    }

    public Music queryMusic(Music music) {
        // unique() expects at most one match, which the unique index on id gives for non-null ids;
        // no match returns null below.
        TMusic tMusic = musicDao.queryBuilder().where(TMusicDao.Properties.Id.eq(music.getId())).unique();
        if (tMusic == null) {
            return null;
        }
        return tMusic.getMusic();
    }

    /**
     * The one implementation lives in FileSaveUtil.deleteDir.
     */
    public static boolean deleteDir(File dir) {
        return FileSaveUtil.deleteDir(dir);
    }
}
