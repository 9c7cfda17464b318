/*
 * Session over the scan database that holds one DAO per table and maps each entity class to its
 * DAO. Each DAO gets a clone of the master's config with its own identity scope, so entities
 * cached in one session are not shared with another.
 */
package app.recover.db;

import app.recover.db.entity.ScanFreeNumBean;
import app.recover.db.entity.ScanPathBean;
import cn.misatix.data.recover.core.db.ScanFreeNumBeanDao;
import cn.misatix.data.recover.core.db.ScanPathBeanDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class ScanSession extends AbstractDaoSession {

    public final DaoConfig pathConfig;
    public final ScanPathBeanDao scanPathBeanDao;
    public final ScanFreeNumBeanDao scanFreeNumBeanDao;

    public final DaoConfig freeNumConfig;

    public ScanSession(Database db, IdentityScopeType type,
                       Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning keeps initIdentityScope from touching the master's shared config. The map must
        // contain both DAO classes, or get returns null and clone throws.
        freeNumConfig = daoConfigMap.get(ScanFreeNumBeanDao.class).clone();
        freeNumConfig.initIdentityScope(type);
        pathConfig = daoConfigMap.get(ScanPathBeanDao.class).clone();
        pathConfig.initIdentityScope(type);
        scanFreeNumBeanDao = new ScanFreeNumBeanDao(freeNumConfig, this);
        scanPathBeanDao = new ScanPathBeanDao(pathConfig, this);
        registerDao(ScanFreeNumBean.class, scanFreeNumBeanDao);
        registerDao(ScanPathBean.class, scanPathBeanDao);
    }

    /**
     * Drops the cached entities of both DAOs so that later loads read fresh rows from the table.
     */
    public void clearIdentityScope() {
        freeNumConfig.clearIdentityScope();
        pathConfig.clearIdentityScope();
    }

    public ScanFreeNumBeanDao getScanFreeNumBeanDao() {
        return scanFreeNumBeanDao;
    }

    public ScanPathBeanDao getScanPathBeanDao() {
        return scanPathBeanDao;
    }
}
