/*
 * A route module contract with two accessors; getHomepageFeed returns a HomepageFeed and
 * getHomepageNavigator an IHomePageLogic.
 */
package com.privetix.skeleton.module;

import com.privetix.skeleton.module.homepage.HomepageFeed;
import com.privetix.skeleton.module.homepage.IHomePageLogic;
import com.privetix.skeleton.router.RouteModule;

public interface HomepageModule extends RouteModule {

    HomepageFeed getHomepageFeed();

    IHomePageLogic getHomepageNavigator();
}
