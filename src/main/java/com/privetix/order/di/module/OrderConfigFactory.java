/*
 * Hands out the OrderCacheBusiness from OrderModule through the Factory interface. create wraps a
 * module, and each get() calls provideConfig, which asks the module again and rejects a null
 * result.
 */
package com.privetix.order.di.module;

import com.privetix.order.data.logic.OrderCacheBusiness;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OrderConfigFactory implements Factory {
    private static final boolean $assertionsOff;
    private final OrderModule module;

    static {
        // Always true, so the constructor skips its null check and stores even a null module. A
        // null module then fails only at the first get().
        $assertionsOff = true;
    }

    @Override
    public Object get() {
        return provideConfig();
    }

    public OrderConfigFactory(OrderModule module) {
        if (!$assertionsOff) {
            if (module == null) {
                throw new AssertionError();
            } else {
                this.module = module;
            }
        } else {
            this.module = module;
        }
    }

    public OrderCacheBusiness provideConfig() {
        return Preconditions.checkNotNull(this.module.provideOrderCacheBusiness(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OrderCacheBusiness> create(OrderModule module) {
        return new OrderConfigFactory(module);
    }
}
