package com.privetix.skeleton.module.union;

/**
 * 公会页面管理
 */
public interface UnionManager {
}
