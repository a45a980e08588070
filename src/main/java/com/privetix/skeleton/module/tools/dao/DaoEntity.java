package com.privetix.skeleton.module.tools.dao;

/**
 * 本地数据泛型接口
 */
public interface DaoEntity {}
