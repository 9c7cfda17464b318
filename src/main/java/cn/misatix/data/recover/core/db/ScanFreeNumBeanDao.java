/*
 * greenDAO data access for SCAN_FREE_NUM_BEAN. It maps ScanFreeNumBean to four columns in the
 * order ID, MAX_NUM, TYPE, CHILD_TYPE. Properties, createTable, both bindValues overloads and both
 * readEntity methods rely on that same order, so a column change must be made in all of them
 * together. An entity inserted without an id gets a rowid from SQLite, and updateKeyAfterInsert
 * writes it back into the entity.
 */
package cn.misatix.data.recover.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.recover.db.ScanSession;
import app.recover.db.entity.ScanFreeNumBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SCAN_FREE_NUM_BEAN" (free recovery counts per scan type).
 */
public class ScanFreeNumBeanDao extends AbstractDao<ScanFreeNumBean, Long> {

    public static final String TABLENAME = "SCAN_FREE_NUM_BEAN";

    /**
     * Columns of entity ScanFreeNumBean.
     */
    public static class Properties {
        /**
         * The first argument is the column position, which must match the cursor offset in
         * readEntity and the bind index minus one. true marks ID as the primary key.
         */
        public final static Property ID = new Property(0, Long.class, "id", true, "ID");
        /**
         * int.class matches the NOT NULL column, so the value is always bound and read without a
         * null check.
         */
        public final static Property MAX_NUM = new Property(1, int.class, "maxNum", false, "MAX_NUM");
        public final static Property TYPE = new Property(2, String.class, "type", false, "TYPE");
        public final static Property CHILD_TYPE = new Property(3, String.class, "childType", false, "CHILD_TYPE");
    }

    public ScanFreeNumBeanDao(DaoConfig config) {
        super(config);
    }

    public ScanFreeNumBeanDao(DaoConfig config, ScanSession daoSession) {
        super(config, daoSession);
    }

    /**
     * true adds IF NOT EXISTS, so the call can run again safely. false makes SQLite fail if the
     * table is already there.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An INTEGER PRIMARY KEY is the rowid in SQLite, so inserting with a null ID assigns the
        // next rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"SCAN_FREE_NUM_BEAN\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," +
                "\"MAX_NUM\" INTEGER NOT NULL ," +
                "\"TYPE\" TEXT," +
                "\"CHILD_TYPE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCAN_FREE_NUM_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScanFreeNumBean entity) {
        // Statements are reused between entities, so clearing comes first. Without it, a null
        // field would keep the value bound for the previous entity. Indexes that are skipped after
        // clearing are bound as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // maxNum is a primitive and is always bound, which matches the NOT NULL column.
        stmt.bindLong(2, entity.getMaxNum());
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
        String childType = entity.getChildType();
        if (childType != null) {
            stmt.bindString(4, childType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScanFreeNumBean entity) {
        // This overload takes Android's SQLiteStatement, and its bindings must stay identical to
        // the DatabaseStatement overload above.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMaxNum());
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
        String childType = entity.getChildType();
        if (childType != null) {
            stmt.bindString(4, childType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity in the cursor. It is null when that column is
        // NULL.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ScanFreeNumBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, usually 0. MAX_NUM is
        // read with no null check because the column is NOT NULL.
        return new ScanFreeNumBean(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, ScanFreeNumBean entity, int offset) {
        // Refills an existing entity in place, reading the same columns in the same order as the
        // constructor form.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setMaxNum(cursor.getInt(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChildType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(ScanFreeNumBean entity, long rowId) {
        // rowId is the id SQLite gave the new row. Because ID is the rowid, it becomes the
        // entity's key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ScanFreeNumBean entity) {
        // A null entity gives null, and so does an entity that has not been saved yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ScanFreeNumBean entity) {
        // A null entity throws here. false means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities of this table may be updated through the DAO, not only inserted and read.
        return true;
    }
}
