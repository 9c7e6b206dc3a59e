/*
 * Builds the single UnitModelDao from the shared configuration map and registers it, so generic
 * session calls on UnitModel are routed to it.
 */
package com.calmevan.gen;

import com.calmevan.data.model.UnitModel;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig unitModelDaoConfig;

    private final UnitModelDao unitModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map's config is cloned so that this session gets its own identity scope; sessions
        // built from the same map do not share cached entities.
        unitModelDaoConfig = daoConfigMap.get(UnitModelDao.class).clone();
        unitModelDaoConfig.initIdentityScope(type);

        unitModelDao = new UnitModelDao(unitModelDaoConfig, this);

        // Registration by entity class lets the base session's insert, load and delete calls find
        // this DAO for UnitModel objects.
        registerDao(UnitModel.class, unitModelDao);
    }
    
    public void clear() {
        // Empties only this session's entity cache; rows in the database are not touched.
        unitModelDaoConfig.clearIdentityScope();
    }

    public UnitModelDao getUnitModelDao() {
        return unitModelDao;
    }

}
