/*
 * Maps AudioEntity objects to rows of one SQLite table for greenDAO: createTable and dropTable
 * manage the schema, the two bindValues methods write an entity into insert or update statements,
 * and readEntity rebuilds entities from a cursor. Column order is shared by the schema, the
 * Properties ordinals, the bind positions (ordinal plus one) and the cursor offsets, so a new
 * column must go in at the same place in all four.
 */
package cn.misatix.data.chatrecoverlib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.audio.db.DaoSession;
import app.audio.db.entity.AudioEntity;

/**
 * DAO of the voice records table "AUDIO_V2_BEAN" (entity AudioEntity), in greenDAO 3's form.
 */
public class AudioV2BeanDao extends AbstractDao<AudioEntity, Long> {

    public static final String TABLENAME = "AUDIO_V2_BEAN";

    /**
     * Properties of entity AudioEntity, for query conditions.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's index in the schema and in cursors; only Id is the primary
         * key and maps to _id, the others to upper-case column names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Duration = new Property(4, long.class, "duration", false, "DURATION");
        public final static Property Modified = new Property(5, Long.class, "modified", false, "MODIFIED");
        public final static Property Extra = new Property(6, String.class, "extra", false, "EXTRA");
    }

    public AudioV2BeanDao(DaoConfig config) {
        super(config);
    }

    public AudioV2BeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the call also succeeds on a database that already has the table; with
     * false an existing table makes execSQL throw.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps SQLite from handing out the ids of deleted rows again; DURATION is
        // the only NOT NULL column, matching the primitive long of the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIO_V2_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PATH\" TEXT," + // 1: path
                "\"NAME\" TEXT," + // 2: name
                "\"TITLE\" TEXT," + // 3: title
                "\"DURATION\" INTEGER NOT NULL ," + // 4: duration
                "\"MODIFIED\" INTEGER," + // 5: modified
                "\"EXTRA\" TEXT);"); // 6: extra
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO_V2_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AudioEntity entity) {
        // Bindings are cleared first because a statement is reused and null fields are skipped,
        // not bound: without clearing, a null field would keep the previous entity's value instead
        // of being written as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // When id is null it stays unbound, so SQLite assigns the next rowid on insert.
            stmt.bindLong(1, id);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        // duration is always bound because its getter returns a primitive and the column is NOT
        // NULL.
        stmt.bindLong(5, entity.getDuration());
        Long modified = entity.getModified();
        if (modified != null) {
            stmt.bindLong(6, modified);
        }
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(7, extra);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement; the two
     * must stay identical, since either one may write rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AudioEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        stmt.bindLong(5, entity.getDuration());
        Long modified = entity.getModified();
        if (modified != null) {
            stmt.bindLong(6, modified);
        }
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(7, extra);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the key be read from a cursor where the entity's columns start later; with
        // offset 0 the key is column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AudioEntity readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull because getLong on NULL returns 0, not null;
        // duration skips the check since its column can't hold NULL.
        return new AudioEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // path
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
                cursor.getLong(offset + 4), // duration
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // modified
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // extra
        );
    }

    @Override
    public void readEntity(Cursor cursor, AudioEntity entity, int offset) {
        // Fills an existing entity in place, so every field is overwritten, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDuration(cursor.getLong(offset + 4));
        entity.setModified(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setExtra(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(AudioEntity entity, long rowId) {
        // The new rowid is written back, so an entity inserted with a null id carries its id
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AudioEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AudioEntity entity) {
        // An entity without an id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on stored entities.
        return true;
    }
}
