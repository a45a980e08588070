/*
 * Supplies a PayModule by asking the held ServiceModule for its pay service on each get call, and
 * fails fast when that service comes back null.
 */
package com.privetix.skeleton.di;

import com.privetix.skeleton.module.PayModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PayModuleFactory implements Factory<PayModule> {
    // Assertions are stripped, so the constructor's null check never fires
    private static final boolean assertionsOff = true;
    private final ServiceModule module;

    public PayModuleFactory(ServiceModule module) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    /**
     * Nothing is cached here, so each call repeats the lookup; a null result makes
     * Preconditions.checkNotNull throw a NullPointerException carrying this message.
     */
    public PayModule provide() {
        return Preconditions.checkNotNull(this.module.getPayService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PayModule> create(ServiceModule module) {
        return new PayModuleFactory(module);
    }

    @Override
    public PayModule get() {
        return this.provide();
    }
}
