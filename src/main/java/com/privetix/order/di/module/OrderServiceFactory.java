/*
 * Exposes the module's OrderHttpRepository as a Factory. Every get() calls
 * provideOrderHttpRepository again, and a null result stops with a NullPointerException that
 * carries the message below.
 */
package com.privetix.order.di.module;

import com.privetix.order.data.repository.remote.OrderHttpRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OrderServiceFactory implements Factory {
    private static final boolean $assertionsOff;
    private final OrderModule module;

    static {
        // Fixed to true, which keeps the constructor's null check from running. A null module
        // shows up only when get() dereferences it.
        $assertionsOff = true;
    }

    @Override
    public Object get() {
        return provideService();
    }

    public OrderServiceFactory(OrderModule module) {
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

    public OrderHttpRepository provideService() {
        return Preconditions.checkNotNull(this.module.provideOrderHttpRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OrderHttpRepository> create(OrderModule module) {
        return new OrderServiceFactory(module);
    }
}
