/*
 * Supplies a FindServiceModule by asking the held ServiceModule for its find service on each get
 * call, and fails fast when that service comes back null instead of returning it.
 */
package com.privetix.skeleton.di;

import com.privetix.skeleton.module.FindServiceModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FindServiceModuleFactory implements Factory<FindServiceModule> {
    // Assertions are stripped, so the constructor's null check never fires
    private static final boolean assertionsOff = true;
    private final ServiceModule module;

    public FindServiceModuleFactory(ServiceModule module) {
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
    public FindServiceModule provide() {
        return Preconditions.checkNotNull(this.module.getFindService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FindServiceModule> create(ServiceModule module) {
        return new FindServiceModuleFactory(module);
    }

    @Override
    public FindServiceModule get() {
        return this.provide();
    }
}
