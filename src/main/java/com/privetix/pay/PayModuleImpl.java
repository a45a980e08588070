/*
 * Serves as the pay module's entry point. init builds the shared pay component, and both getters
 * read services from it, so init must run before either getter.
 */
package com.privetix.pay;

import com.privetix.pay.component.PayComponentHolder;
import com.privetix.skeleton.router.RouteRequest;
import com.privetix.skeleton.module.PayModule;
import com.privetix.skeleton.module.pay.IPayOrderConverter;
import com.privetix.skeleton.module.pay.PayService;

public class PayModuleImpl implements PayModule {
    @Override
    public void init() {
        PayComponentHolder.init();
    }

    @Override
    public PayService getPayManager() {
        // Reads the component from the holder on every call. Before init the holder returns null,
        // so this call throws a NullPointerException.
        return PayComponentHolder.getComponent().getPayApi();
    }

    @Override
    public IPayOrderConverter getPayChannel() {
        return PayComponentHolder.getComponent().getPayModule();
    }

    @Override
    public Class<?> resolveClass(RouteRequest request) {
        return null;
    }
}
