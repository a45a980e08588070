/*
 * Implements DaoHelper over a greenDAO session: each operation looks up the Dao registered for the
 * entity's runtime class and hands the work to it.
 */
package com.privetix.database;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;

import com.privetix.skeleton.module.tools.dao.DaoEntity;
import com.privetix.skeleton.module.tools.dao.DaoHelper;

public class DaoManager implements DaoHelper {
    private AbstractDaoSession session;

    public DaoManager(AbstractDaoSession session) {
        this.session = session;
    }

    @Override
    public <T extends AbstractDao> T getDao(Class<? extends DaoEntity> clazz) {
        // A null result becomes an IllegalStateException naming the class. The cast to T is
        // unchecked, so a wrong T fails only where the caller uses the result.
        AbstractDao base = session.getDao(clazz);
        if (base == null) {
            throw new IllegalStateException("找不到" + clazz.getName() + "对应的Dao");
        }

        return (T) base;
    }

    @Override
    public <T extends DaoEntity> void insert(T entity) {
        getDao(entity.getClass()).insert(entity);
    }

    @Override
    public <T extends DaoEntity> void update(T entity) {
        // Wrapping the one entity in an array lets updateInTx run the update inside a transaction.
        getDao(entity.getClass()).updateInTx(new DaoEntity[]{entity});
    }

    @Override
    public <T extends DaoEntity> void delete(T entity) {
        getDao(entity.getClass()).delete(entity);
    }

    @Override
    public <T extends DaoEntity> T loadById(Class<T> clazz, String id) {
        // The String id is passed as the key, so this works only for entities whose Dao uses
        // String keys.
        return (T) getDao(clazz).load(id);
    }
}
