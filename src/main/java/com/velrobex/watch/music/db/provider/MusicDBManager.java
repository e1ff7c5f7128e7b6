/*
 * Keeps one process-wide database setup for music: init opens music.db through
 * MusicSQLiteOpenHelper with the TMusic DAO class, then builds a DaoMaster and one DaoSession on
 * the writable database. Until init is called, getDaoSession and getHelper return null; calling
 * init again replaces the helper, master and session.
 */
package com.velrobex.watch.music.db.provider;

import android.content.Context;

import com.velrobex.watch.music.db.greendao.DaoMaster;
import com.velrobex.watch.music.db.greendao.DaoSession;
import com.velrobex.watch.music.db.greendao.TMusicDao;

import org.greenrobot.greendao.AbstractDao;

public class MusicDBManager {

    private static final String DB_NAME = "music.db";
    private MusicSQLiteOpenHelper helper;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    
    /**
     * The holder class defers building the instance to the first getInstance call, and class
     * loading keeps it to one.
     */
    private static class SingleHolder {
        private static final MusicDBManager INSTANCE = new MusicDBManager();
    }

    public static MusicDBManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    public void init(Context context) {
        Class<? extends AbstractDao<?, ?>>[] daoClasses = new Class[]{
                TMusicDao.class
        };
        helper = new MusicSQLiteOpenHelper(context,
                DB_NAME,
                null,
                daoClasses);
        // The database is opened for writing here, once, so every DAO from this session shares
        // that connection.
        daoMaster = new DaoMaster(helper.getWritableDatabase());
        daoSession = daoMaster.newSession();
    }
    
    public DaoSession getDaoSession() {
        return daoSession;
    }

    public MusicSQLiteOpenHelper getHelper() {
        return helper;
    }
     
   
}
