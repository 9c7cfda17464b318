package app.audio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.misatix.data.chatrecoverlib.db.AudioV2BeanDao;

import e.l.a.a.a.b_2;

import org.greenrobot.greendao.database.Database;

/**
 * Open helper that migrates the schema while keeping rows, unlike the drop-all dev helper.
 */
public class UpgradeOpenHelper extends DaoMaster.OpenHelper {
    public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Receives create and drop callbacks so the migration can rebuild tables with the current
        // schema.
        b_2.a(db, new b_2.a_2() {
            @Override
            public void a(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void b(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, AudioV2BeanDao.class, AudioV2BeanDao.class);
    }
}
