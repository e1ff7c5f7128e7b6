/*
 * Holds one greenDAO session over a database and gives access to the TMusic DAO. The constructor
 * clones the shared TMusicDao config so this session's identity scope is its own, builds the DAO
 * on it and registers it for TMusic; clear() empties that scope.
 */
package com.velrobex.watch.music.db.greendao;

import com.velrobex.watch.music.db.table.TMusic;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig tMusicDaoConfig;

    private final TMusicDao tMusicDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up on the next line private to this session instead
        // of changing the map's shared config.
        tMusicDaoConfig = daoConfigMap.get(TMusicDao.class).clone();
        tMusicDaoConfig.initIdentityScope(type);

        tMusicDao = new TMusicDao(tMusicDaoConfig, this);

        registerDao(TMusic.class, tMusicDao);
    }

    public void clear() {
        // Only forgets cached TMusic instances; rows in the database stay as they are.
        tMusicDaoConfig.clearIdentityScope();
    }

    public TMusicDao getTMusicDao() {
        return tMusicDao;
    }

}
