/*
 * greenDAO data access for SCAN_PATH_BEAN. It maps ScanPathBean to the columns ID, PATH, TYPE and
 * CHILD_TYPE, and this order is shared by Properties, the create SQL, binding and reading. All
 * three data columns are nullable text. Inserts without an id get a SQLite rowid, which is copied
 * back into the entity.
 */
package cn.misatix.data.recover.core.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.recover.db.ScanSession;
import app.recover.db.entity.ScanPathBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SCAN_PATH_BEAN" (scan and clear paths per scan type).
 */
public class ScanPathBeanDao extends AbstractDao<ScanPathBean, Long> {

    public static final String TABLENAME = "SCAN_PATH_BEAN";

    /**
     * Columns of entity ScanPathBean.
     */
    public static class Properties {
        /**
         * The ordinal is the column position, equal to the bind index minus one and to the cursor
         * offset. ID is the primary key.
         */
        public final static Property ID = new Property(0, Long.class, "id", true, "ID");
        /**
         * PATH is a String with no NOT NULL constraint, so a null path is stored as NULL.
         */
        public final static Property PATH = new Property(1, String.class, "path", false, "PATH");
        public final static Property TYPE = new Property(2, String.class, "type", false, "TYPE");
        public final static Property CHILD_TYPE = new Property(3, String.class, "childType", false, "CHILD_TYPE");
    }

    public ScanPathBeanDao(DaoConfig config) {
        super(config);
    }

    public ScanPathBeanDao(DaoConfig config, ScanSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists false, creating the table a second time fails.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is an INTEGER PRIMARY KEY, so it is the rowid, and a null ID is replaced on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"SCAN_PATH_BEAN\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," +
                "\"PATH\" TEXT," +
                "\"TYPE\" TEXT," +
                "\"CHILD_TYPE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCAN_PATH_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScanPathBean entity) {
        // Statements are reused, so old bindings are cleared first. Every field left null is then
        // bound as NULL instead of keeping the previous row's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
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
    protected final void bindValues(SQLiteStatement stmt, ScanPathBean entity) {
        // Same binding for Android's SQLiteStatement. Both overloads must list the same indexes in
        // the same order.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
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
        // Returns the first column as the key, or null for a NULL id.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ScanPathBean readEntity(Cursor cursor, int offset) {
        // Every column here can be NULL, so each one is checked, reading from offset through
        // offset + 3.
        return new ScanPathBean(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, ScanPathBean entity, int offset) {
        // Fills an existing entity instead of creating a new one, using the same offsets.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChildType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(ScanPathBean entity, long rowId) {
        // Stores the new rowid as the entity's id, so later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ScanPathBean entity) {
        // Gives null for a null entity and for an entity that was never inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ScanPathBean entity) {
        // Throws on a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the DAO update entities of this table in place.
        return true;
    }
}
