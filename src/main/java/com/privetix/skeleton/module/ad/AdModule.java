/*
 * A route module contract for ads that declares no methods of its own.
 */
package com.privetix.skeleton.module.ad;

import com.privetix.skeleton.router.RouteModule;

public interface AdModule extends RouteModule {
}
