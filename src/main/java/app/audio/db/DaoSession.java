/*
 * Gives each session its own view of the audio table. The constructor clones the master's
 * AudioV2BeanDao config so the session gets a private identity scope of the chosen type, builds
 * the DAO on it and registers it for AudioEntity. clear() empties only that scope and leaves the
 * database and other sessions untouched.
 */
package app.audio.db;

import cn.misatix.data.chatrecoverlib.db.AudioV2BeanDao;

import app.audio.db.entity.AudioEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    public final DaoConfig audioV2BeanDaoConfig;

    public final AudioV2BeanDao audioV2BeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope from being shared with the master's map or
        // with sibling sessions.
        audioV2BeanDaoConfig = daoConfigMap.get(AudioV2BeanDao.class).clone();
        audioV2BeanDaoConfig.initIdentityScope(type);

        audioV2BeanDao = new AudioV2BeanDao(audioV2BeanDaoConfig, this);

        registerDao(AudioEntity.class, audioV2BeanDao);
    }

    public void clear() {
        audioV2BeanDaoConfig.clearIdentityScope();
    }

    public AudioV2BeanDao getAudioV2BeanDao() {
        return audioV2BeanDao;
    }

}
