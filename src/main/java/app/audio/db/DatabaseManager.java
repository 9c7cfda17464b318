/*
 * Holds one app-wide handle to the audio database, opened through UpgradeOpenHelper, plus a
 * DaoMaster and a current DaoSession built on it. newDaoSession replaces the stored session on
 * each call, and AudioRepository calls it for every operation.
 */
package app.audio.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.base.AppUtils;

/**
 * 数据库管理类
 */
public class DatabaseManager {
    public volatile static DatabaseManager instance;

    public DaoMaster daoMaster;
    public SQLiteDatabase database;
    public DaoSession daoSession;

    /**
     * 使用单例模式获得操作数据库的对象
     */
    public static DatabaseManager getInstance() {
        // Double-checked locking: instance is volatile, and the local copy avoids a second
        // volatile read once it is set.
        DatabaseManager inst = instance;
        if (inst == null) {
            synchronized (DatabaseManager.class) {
                inst = instance;
                if (inst == null) {
                    inst = new DatabaseManager();
                    instance = inst;
                }
            }
        }
        return inst;
    }

    public DatabaseManager() {
        // Only the first construction opens the database; a DatabaseManager built after instance
        // is set keeps all three fields null.
        if (instance == null) {
            SQLiteOpenHelper helper = new UpgradeOpenHelper(AppUtils.getApplication(),
                    "zld_chat_recover_audio.db", null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
            // SQLiteOpenHelper returns its cached open database, so this is the same connection
            // the DaoMaster wraps.
            database = helper.getWritableDatabase();
            daoSession = daoMaster.newSession();
        }
    }

    /**
     * 获取SQLiteDatabase
     */
    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * 获取DaoMaster
     */
    public DaoMaster getDaoMaster() {
        return daoMaster;
    }

    /**
     * 获取DaoSession
     */
    public DaoSession newDaoSession() {
        daoSession = daoMaster.newSession();
        return daoSession;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
