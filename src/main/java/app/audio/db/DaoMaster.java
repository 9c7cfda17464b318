/*
 * Binds greenDAO to a single registered table, the one behind AudioV2BeanDao. It registers that
 * DAO's config, creates and drops its table, and hands out DaoSession objects that share the
 * master's database and config map. OpenHelper ties schema version 3 to Android's open-helper
 * cycle and creates the table on first open. DevOpenHelper answers any version change by dropping
 * and recreating, while other subclasses supply their own onUpgrade. Sessions depend on the
 * registration in the constructor, because newSession passes daoConfigMap on to them.
 */
package app.audio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.misatix.data.chatrecoverlib.db.AudioV2BeanDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and every OpenHelper, so raising it makes Android call onUpgrade
     * on databases created with a lower number.
     */
    public static final int SCHEMA_VERSION = 3;

    public static void createAllTables(Database db, boolean ifNotExists) {
        AudioV2BeanDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        AudioV2BeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Fills daoConfigMap; DaoSession later looks up AudioV2BeanDao's config there and would
        // find nothing without this call.
        registerDaoClass(AudioV2BeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope means that, within one session, loading the same key twice yields the same
        // cached entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {

            // ifNotExists is false, so the CREATE is plain and relies on Android calling onCreate
            // only for a database with no schema version yet.
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            String message = "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables";
            // Every stored row is lost here; onCreate then rebuilds the table empty with the
            // current schema.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
