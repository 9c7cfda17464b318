/*
 * Defines the scan database schema at version 2 with two tables, one for free-use limits and one
 * for scan paths, and builds sessions over it. A ScanDaoMaster wraps an opened database and
 * registers both DAO classes, whose configs each ScanSession then clones. ScanOpenHelper creates
 * the tables on a new database, while DropUpgradeOpenHelper drops and recreates them on upgrade.
 * openSession is a shortcut that opens through that dropping helper.
 */
package app.recover.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.misatix.data.recover.core.db.ScanFreeNumBeanDao;
import cn.misatix.data.recover.core.db.ScanPathBeanDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class ScanDaoMaster extends AbstractDaoMaster {

    /**
     * 数据库版本号
     */
    public static final int SCHEMA_VERSION = 2;

    public static void createAllTables(Database db, boolean ifNotExists) {
        ScanFreeNumBeanDao.createTable(db, ifNotExists);
        ScanPathBeanDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        ScanFreeNumBeanDao.dropTable(db, ifExists);
        ScanPathBeanDao.dropTable(db, ifExists);
    }

    /**
     * Opens through DropUpgradeOpenHelper, so a schema version bump here loses all stored rows,
     * unlike the migrating helper that DatabaseManager uses.
     */
    public static ScanSession openSession(Context context, String dbNmae) {
        DropUpgradeOpenHelper helper = new DropUpgradeOpenHelper(context, dbNmae);
        Database db = helper.getWritableDb();
        return new ScanDaoMaster(db).newSession();
    }

    public ScanDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each DAO class must be registered here, because ScanSession looks up its config in
     * daoConfigMap and would fail on a missing one.
     */
    public ScanDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ScanFreeNumBeanDao.class);
        registerDaoClass(ScanPathBeanDao.class);
    }

    @Override
    public ScanSession newSession() {
        // The no-argument form gives each session its own identity scope, so entities loaded
        // through it are cached per session.
        return new ScanSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public ScanSession newSession(IdentityScopeType type) {
        return new ScanSession(db, type, daoConfigMap);
    }

    /**
     * 升级DB辅助类，重新创建数据库（即将原来的表删除，新建新表）
     */
    public static class DropUpgradeOpenHelper extends ScanOpenHelper {
        public DropUpgradeOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DropUpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            String message = "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables";
            // Passing true for ifExists lets the drop pass when a table was never created;
            // onCreate then rebuilds both tables empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static abstract class ScanOpenHelper extends DatabaseOpenHelper {
        public ScanOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public ScanOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passing false means creation fails if a table already exists, which holds because
            // onCreate runs only for a new database file.
            createAllTables(db, false);
        }
    }

}
