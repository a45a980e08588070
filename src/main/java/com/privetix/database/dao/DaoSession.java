/*
 * Builds one session over a database that owns a DAO for each of the three entity types. The
 * constructor clones each DAO's shared config from the map and gives the clone an identity scope
 * of the requested type. It then builds the DAO on that clone with this session and registers the
 * DAO under its entity class. After construction, the session's inherited generic methods route
 * each entity to the registered DAO, so a new entity type needs all three steps here.
 */
package com.privetix.database.dao;

import com.privetix.database.entity.AccountEntity;
import com.privetix.database.entity.QnUploadDBEntity;
import com.privetix.database.entity.UploadTaskDBEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig accountEntityDaoConfig;
    private final DaoConfig qnUploadDBEntityDaoConfig;
    private final DaoConfig uploadTaskDBEntityDaoConfig;

    private final AccountEntityDao accountEntityDao;
    private final QnUploadDBEntityDao qnUploadDBEntityDao;
    private final UploadTaskDBEntityDao uploadTaskDBEntityDao;

    @SuppressWarnings("unchecked")
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up below private to this session, so the shared
        // config in the map stays untouched; a DAO class missing from the map fails here with a
        // NullPointerException.
        accountEntityDaoConfig = daoConfigMap.get(AccountEntityDao.class).clone();
        accountEntityDaoConfig.initIdentityScope(type);

        qnUploadDBEntityDaoConfig = daoConfigMap.get(QnUploadDBEntityDao.class).clone();
        qnUploadDBEntityDaoConfig.initIdentityScope(type);

        uploadTaskDBEntityDaoConfig = daoConfigMap.get(UploadTaskDBEntityDao.class).clone();
        uploadTaskDBEntityDaoConfig.initIdentityScope(type);

        accountEntityDao = new AccountEntityDao(accountEntityDaoConfig, this);
        qnUploadDBEntityDao = new QnUploadDBEntityDao(qnUploadDBEntityDaoConfig, this);
        uploadTaskDBEntityDao = new UploadTaskDBEntityDao(uploadTaskDBEntityDaoConfig, this);

        registerDao(AccountEntity.class, accountEntityDao);
        registerDao(QnUploadDBEntity.class, qnUploadDBEntityDao);
        registerDao(UploadTaskDBEntity.class, uploadTaskDBEntityDao);
    }

}
