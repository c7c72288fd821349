/*
 * Holds the session's SKBEntityDao. It is built from the master's config map with the session's
 * identity scope and registered for PoolEntity.
 */
package cn.net.dratelix.pdu.dp.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import cn.net.dratelix.pdu.PoolEntity;
import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    private final SKBEntityDao skbEntityDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloned so that setting this session's identity scope leaves the master's shared config
        // untouched.
        DaoConfig config = daoConfigMap.get(SKBEntityDao.class).clone();
        config.initIdentityScope(type);
        skbEntityDao = new SKBEntityDao(config, this);
        registerDao(PoolEntity.class, skbEntityDao);
    }

    public SKBEntityDao getSKBEntityDao() {
        return skbEntityDao;
    }
}
