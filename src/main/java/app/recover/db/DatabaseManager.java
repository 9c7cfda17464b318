/*
 * Lazily creates one process-wide handle on the scan database and exposes the raw SQLiteDatabase,
 * the DAO master and a cached session. It opens the database through MigrationOpenHelper, so
 * schema upgrades keep the stored data. Callers reach it through getInstance, and newSession
 * replaces the cached session that getSession returns.
 */
package app.recover.db;

import android.database.sqlite.SQLiteDatabase;

import app.recover.core.AppHolder;

public class DatabaseManager {

    /**
     * DB 名称
     */
    private final static String dbName = "zld_recover_scan_path.db";

    /**
     * DB Session管理
     */
    public ScanDaoMaster daoMaster;
    public ScanSession session;
    /**
     * Database
     */
    public SQLiteDatabase database;


    public volatile static DatabaseManager instance;

    /**
     * Opens the database only while no instance exists. An object built after that keeps all three
     * fields null, so code should go through getInstance.
     */
    public DatabaseManager() {
        if (instance == null) {
            MigrationOpenHelper helper = new MigrationOpenHelper(AppHolder.getApplication(), dbName, null);
            daoMaster = new ScanDaoMaster(helper.getWritableDatabase());
            database = helper.getWritableDatabase();
            session = daoMaster.newSession();
        }
    }

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock once the first
     * construction is published.
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public ScanDaoMaster getDaoMaster() {
        return daoMaster;
    }

    /**
     * 获取新的session
     */
    public ScanSession newSession() {
        session = daoMaster.newSession();
        return session;
    }

    /**
     * 获取缓存的session
     */
    public ScanSession getSession() {
        return session;
    }

}
