package com.velrobex.watch.music.db.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.text.TextUtils;

import com.velrobex.watch.music.db.greendao.DaoMaster;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Opens music.db; on a schema upgrade each given DAO's table is rebuilt by its DAO and the rows
 * are carried over in the columns the old and new tables share, so downloaded music survives.
 */
public class MusicSQLiteOpenHelper extends DaoMaster.OpenHelper {

    /**
     * The array order is the order the tables are migrated in onUpgrade.
     */
    private final Class<? extends AbstractDao<?, ?>>[] daoClasses;

    public MusicSQLiteOpenHelper(Context context, String name, CursorFactory factory,
                                 Class<? extends AbstractDao<?, ?>>[] daoClasses) {
        super(context, name, factory);
        this.daoClasses = daoClasses;
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            String temp = table + "_TEMP";
            // A table that is not there yet, for example one whose DAO is new in this schema, is
            // only created, with nothing to copy.
            boolean existed = tableExists(db, table);
            if (existed) {
                // Clears a temp table left behind by an earlier interrupted upgrade; without this
                // the rename would fail on the name clash.
                db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
            }
            // IF NOT EXISTS: an index that went along with the renamed table is made again below
            createTable(daoClass, db);
            if (existed) {
                List<String> columns = columns(db, temp);
                // Keeps only the old columns the new DAO still knows. Example: old (A, B, C) and
                // new (A, B, D) copy A and B, and D gets its column default.
                columns.retainAll(Arrays.asList(new DaoConfig(db, daoClass).allColumns));
                String names = "\"" + TextUtils.join("\",\"", columns) + "\"";
                // With no shared column the joined names would be one empty quoted name and the
                // INSERT would be invalid, so the copy is skipped and the old rows are lost.
                if (!columns.isEmpty()) {
                    db.execSQL("INSERT INTO \"" + table + "\" (" + names + ") SELECT " + names
                            + " FROM \"" + temp + "\"");
                }
                db.execSQL("DROP TABLE \"" + temp + "\"");
                // The table itself already exists, so this second call only adds again what
                // dropping the temp table removed along with it.
                createTable(daoClass, db);
            }
        }
    }

    private static void createTable(Class<? extends AbstractDao<?, ?>> daoClass, Database db) {
        try {
            // Every generated DAO has a static createTable(Database, boolean), hence the null
            // receiver; true makes every statement IF NOT EXISTS, which the second call relies on.
            daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, true);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure aborts the upgrade with an unchecked exception rather than
            // going on with a half-migrated table.
            throw new IllegalStateException(daoClass.getName() + " has no createTable", e);
        }
    }

    private static boolean tableExists(Database db, String table) {
        // The table name is bound as a query argument; any row in sqlite_master means the table
        // exists.
        try (Cursor cursor = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table})) {
            return cursor.moveToFirst();
        }
    }

    private static List<String> columns(Database db, String table) {
        List<String> columns = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        }
        return columns;
    }
}
