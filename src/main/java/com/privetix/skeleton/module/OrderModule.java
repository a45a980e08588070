package com.privetix.skeleton.module;

import com.privetix.skeleton.router.RouteModule;

/**
 * 订单模块
 */
public interface OrderModule extends RouteModule {
}
