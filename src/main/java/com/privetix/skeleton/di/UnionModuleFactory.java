/*
 * Supplies a UnionModule by asking the held ServiceModule for its union service on each get call,
 * and fails fast when that service comes back null.
 */
package com.privetix.skeleton.di;

import com.privetix.skeleton.module.UnionModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UnionModuleFactory implements Factory<UnionModule> {
    // Assertions are stripped, so the constructor's null check never fires
    private static final boolean assertionsOff = true;
    private final ServiceModule module;

    public UnionModuleFactory(ServiceModule module) {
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
    public UnionModule provide() {
        return Preconditions.checkNotNull(this.module.getUnionService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UnionModule> create(ServiceModule module) {
        return new UnionModuleFactory(module);
    }

    @Override
    public UnionModule get() {
        return this.provide();
    }
}
