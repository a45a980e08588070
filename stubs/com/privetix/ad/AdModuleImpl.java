// Stand-in for the ad module (an ad service, not rebuilt): App registers it under "ad", where
// ServiceModule looks it up; it serves no ads and resolves no route.
package com.privetix.ad;

import com.privetix.skeleton.module.ad.AdModule;
import com.privetix.skeleton.router.RouteRequest;

public class AdModuleImpl implements AdModule {
    @Override
    public void init() {
    }

    @Override
    public Class<?> resolveClass(RouteRequest request) {
        return null;
    }
}
