/*
 * Supplies an OrderModule by asking the held ServiceModule for its order service on each get call,
 * and fails fast when that service comes back null.
 */
package com.privetix.skeleton.di;

import com.privetix.skeleton.module.OrderModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OrderModuleFactory implements Factory<OrderModule> {
    // Assertions are stripped, so the constructor's null check never fires
    private static final boolean assertionsOff = true;
    private final ServiceModule module;

    public OrderModuleFactory(ServiceModule module) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    /**
     * Nothing is stored between calls, so each call repeats the lookup; a null result makes
     * Preconditions.checkNotNull throw a NullPointerException with this message.
     */
    public OrderModule provide() {
        return Preconditions.checkNotNull(this.module.getOrderService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OrderModule> create(ServiceModule module) {
        return new OrderModuleFactory(module);
    }

    @Override
    public OrderModule get() {
        return this.provide();
    }
}
