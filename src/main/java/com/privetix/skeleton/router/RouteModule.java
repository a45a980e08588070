package com.privetix.skeleton.router;

/**
 *  1、模块的初始化动作在RouteCore.init中触发
 *  2、模块需要在路由启动前注册以便于模块的init及时触发
 */
public interface RouteModule {

    /**
     * 路由启动时触发该回调
     */
    void init();

    /**
     * 根据请求路径解析找到对应的Class对象，找不到返回null
     */
    Class<?> resolveClass(RouteRequest request);
}
