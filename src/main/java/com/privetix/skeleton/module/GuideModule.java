/*
 * A route module contract with two accessors: one returns an ISwitchManager, the other a
 * UrlNavigator.
 */
package com.privetix.skeleton.module;

import com.privetix.skeleton.module.guide.ISwitchManager;
import com.privetix.skeleton.module.guide.UrlNavigator;
import com.privetix.skeleton.router.RouteModule;

/**
 * 新手引导模块
 */
public interface GuideModule extends RouteModule {

    ISwitchManager getGuide();

    UrlNavigator getNavigator();

}
