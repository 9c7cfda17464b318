/* Stand-in for GreenDaoUpgradeHelper (com.github.yuweiguocn:GreenDaoUpgradeHelper, not served
 * here): upgrades greenDAO tables while keeping their rows. Each DAO's table is copied to a temp
 * table, the listener drops and recreates all tables, then the columns the old and new tables
 * share are copied back (new NOT NULL columns get 0 or ''), and the temp tables are dropped. */
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

public final class MigrationHelper {

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(SQLiteDatabase sqliteDb, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database db = new StandardDatabase(sqliteDb);
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            tables.add(new DaoConfig(db, daoClass).tablename);
        }
        for (String table : tables) {
            db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
            if (!columns(db, table).isEmpty()) {
                db.execSQL("CREATE TEMPORARY TABLE \"" + table + "_TEMP\" AS SELECT * FROM \"" + table + "\"");
            }
        }
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (String table : tables) {
            List<String> old = new ArrayList<>();
            for (String[] column : columns(db, table + "_TEMP")) {
                old.add(column[0]);
            }
            if (old.isEmpty()) {
                continue;
            }
            StringBuilder into = new StringBuilder();
            StringBuilder from = new StringBuilder();
            for (String[] column : columns(db, table)) {
                String value = old.contains(column[0]) ? "\"" + column[0] + "\"" : column[1];
                if (value == null) {
                    continue;
                }
                into.append(into.length() > 0 ? "," : "").append('"').append(column[0]).append('"');
                from.append(from.length() > 0 ? "," : "").append(value);
            }
            db.execSQL("INSERT INTO \"" + table + "\" (" + into + ") SELECT " + from + " FROM \"" + table + "_TEMP\"");
            db.execSQL("DROP TABLE \"" + table + "_TEMP\"");
        }
    }

    /** Each column of a table (none when it does not exist) as {name, fill}: fill is the value a
     * NOT NULL column without default gets when the old table lacks it, else null. */
    private static List<String[]> columns(Database db, String table) {
        List<String[]> list = new ArrayList<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            while (c.moveToNext()) {
                String fill = null;
                if (c.getInt(c.getColumnIndex("notnull")) != 0 && c.isNull(c.getColumnIndex("dflt_value"))) {
                    fill = c.getString(c.getColumnIndex("type")).toUpperCase().contains("TEXT") ? "''" : "0";
                }
                list.add(new String[]{c.getString(c.getColumnIndex("name")), fill});
            }
        }
        return list;
    }
}
