/*
 * A route module contract with one accessor, which returns a FindService.
 */
package com.privetix.skeleton.module;

import com.privetix.skeleton.module.findservice.FindService;
import com.privetix.skeleton.router.RouteModule;

public interface FindServiceModule extends RouteModule {

    FindService getFindService();

}
