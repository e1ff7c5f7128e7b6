/*
 * Maps TMusic objects to the TMUSIC table: an id column with a unique index on it, and a MUSIC
 * text column that holds the Music object as text made by TMusic.DataConverter. The bind methods
 * write entity fields into statement slots 1 and 2, and the read methods pull columns back at
 * offset and offset+1, so the Properties ordinals, the column order in createTable and these slots
 * must stay in step. The DAO declares no key type, so the key methods return null or false, and
 * rows are found by querying the id property instead.
 */
package com.velrobex.watch.music.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velrobex.watch.music.db.table.TMusic;
import com.velrobex.watch.music.model.Music;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class TMusicDao extends AbstractDao<TMusic, Void> {

    public static final String TABLENAME = "TMUSIC";

    /**
     * Properties of entity TMusic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 match statement slots 1 and 2 and cursor offsets +0 and +1; the false
         * flag marks id as not a primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "id");
        public final static Property Music = new Property(1, String.class, "music", false, "MUSIC");
    }

    /**
     * One converter instance serves every bind and read in this DAO.
     */
    private final TMusic.DataConverter musicConverter = new TMusic.DataConverter();

    public TMusicDao(DaoConfig config) {
        super(config);
    }

    public TMusicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TMUSIC\" (" + //
                "\"id\" INTEGER," + // 0: id
                "\"MUSIC\" TEXT);"); // 1: music
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_TMUSIC_id ON \"TMUSIC\"" +
                " (\"id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TMUSIC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TMusic entity) {
        // The statement is reused, and a null field skips its bind, so without this clear that
        // slot would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
     
        Music music = entity.getMusic();
        if (music != null) {
            // The Music object is stored as the converter's JSON text, not as separate columns.
            stmt.bindString(2, musicConverter.convertToDatabaseValue(music));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TMusic entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
     
        Music music = entity.getMusic();
        if (music != null) {
            stmt.bindString(2, musicConverter.convertToDatabaseValue(music));
        }
    }

    /**
     * With no key column, reading a key yields null for every row.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public TMusic readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL first, so a stored NULL id comes back as null rather
        // than 0.
        TMusic entity = new TMusic( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : musicConverter.convertToEntityProperty(cursor.getString(offset + 1)) // music
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TMusic entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMusic(cursor.isNull(offset + 1) ? null : musicConverter.convertToEntityProperty(cursor.getString(offset + 1)));
     }
    
    /**
     * The row id SQLite assigns is not copied into the entity; id keeps whatever the caller set.
     */
    @Override
    protected final Void updateKeyAfterInsert(TMusic entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(TMusic entity) {
        return null;
    }

    @Override
    public boolean hasKey(TMusic entity) {
        // Reporting no key for every entity means lookups and removals go through queries on
        // Properties.Id, as MusiDBProvider does.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
