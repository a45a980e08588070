/*
 * A route module contract with one accessor that returns a ShareLauncher.
 */
package com.privetix.skeleton.module;

import com.privetix.skeleton.module.share.ShareLauncher;
import com.privetix.skeleton.router.RouteModule;

public interface ShareModule extends RouteModule {

    ShareLauncher getShareManager();

}
