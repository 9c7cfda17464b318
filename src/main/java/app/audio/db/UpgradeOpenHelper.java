/*
 * Opens the audio database at DaoMaster's schema version and, on a version change, hands the
 * upgrade to MigrationHelper instead of a plain drop. The listener routes MigrationHelper's drop
 * and recreate requests back to DaoMaster, so the set of tables stays defined in one place.
 */
package app.audio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.misatix.data.chatrecoverlib.db.AudioV2BeanDao;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

public class UpgradeOpenHelper extends DaoMaster.OpenHelper {
    public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The listener's ifExists and ifNotExists flags are chosen by MigrationHelper and passed
        // straight through to DaoMaster.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, AudioV2BeanDao.class, AudioV2BeanDao.class);
    }
}
