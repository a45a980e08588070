package com.privetix.skeleton.module;

import com.privetix.skeleton.router.RouteModule;

/**
 * 搜索模块
 */
public interface SearchModule extends RouteModule {
}
