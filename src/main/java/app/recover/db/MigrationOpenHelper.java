package app.recover.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.misatix.data.recover.core.db.ScanPathBeanDao;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

/**
 * Open helper whose upgrade hands the create and drop steps to MigrationHelper.migrate instead of
 * dropping all tables outright.
 */
public class MigrationOpenHelper extends ScanDaoMaster.ScanOpenHelper {
    public MigrationOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The callback lets MigrationHelper.migrate recreate and drop tables through ScanDaoMaster
        // without knowing the table list itself.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                ScanDaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                ScanDaoMaster.dropAllTables(db, ifExists);
            }
        }, ScanPathBeanDao.class, ScanPathBeanDao.class);

    }
}
