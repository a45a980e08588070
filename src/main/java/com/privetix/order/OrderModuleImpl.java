/*
 * Implements OrderModule with an empty init and forwards every route lookup to the single
 * OrderNavigationClass instance, so the mapping from route to screen lives there.
 */
package com.privetix.order;

import com.privetix.skeleton.module.OrderModule;
import com.privetix.skeleton.router.RouteRequest;

/**
 * Order module entry point: resolves the order screens' routes.
 */
public class OrderModuleImpl implements OrderModule {
    @Override
    public void init() {
    }

    @Override
    public Class<?> resolveClass(RouteRequest request) {
        return OrderNavigationClass.Companion.getInstance().resolveClass(request);
    }
}
