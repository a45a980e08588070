/*
 * A route module contract with one accessor returning a UnionManager.
 */
package com.privetix.skeleton.module;

import com.privetix.skeleton.router.RouteModule;

/**
 * 公会业务模块
 */
public interface UnionModule extends RouteModule {

    com.privetix.skeleton.module.union.UnionManager getUnionManager();
}
