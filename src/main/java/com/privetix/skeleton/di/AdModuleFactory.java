/*
 * Supplies an AdModule by asking the held ServiceModule for its ad service on each get call, and
 * fails fast when that service comes back null.
 */
package com.privetix.skeleton.di;

import com.privetix.skeleton.module.ad.AdModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdModuleFactory implements Factory<AdModule> {
    // Assertions are stripped, so the constructor's null check never fires
    private static final boolean assertionsOff = true;
    private final ServiceModule module;

    public AdModuleFactory(ServiceModule module) {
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
    public AdModule provide() {
        return Preconditions.checkNotNull(this.module.getAdService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AdModule> create(ServiceModule module) {
        return new AdModuleFactory(module);
    }

    @Override
    public AdModule get() {
        return this.provide();
    }
}
