package com.privetix.skeleton.module.tools.dao;

/**
 * 本地数据管理器
 */
public interface DaoHelper {

    /**
     * 根据指定的 {@link DaoEntity} 获取 Dao
     *
     * @param daoClass 指定的 {@link DaoEntity}
     * @param <T>      指定 {@link org.greenrobot.greendao.AbstractDao}的泛型
     * @return {@link org.greenrobot.greendao.AbstractDao}
     */
    <T extends org.greenrobot.greendao.AbstractDao> T getDao(Class<? extends DaoEntity> daoClass);

    <T extends DaoEntity> void insert(T daoEntity);

    <T extends DaoEntity> void update(T daoEntity);

    <T extends DaoEntity> T loadById(Class<T> daoClass, String target_id);

    <T extends DaoEntity> void delete(T daoEntity);
}
