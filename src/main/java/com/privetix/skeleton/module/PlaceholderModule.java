package com.privetix.skeleton.module;

import com.privetix.skeleton.router.RouteModule;

/**
 * 通用模块
 */
public interface PlaceholderModule extends RouteModule {


}
