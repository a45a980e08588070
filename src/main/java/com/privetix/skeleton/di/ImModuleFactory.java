/*
 * Supplies an ImModule by asking the held ServiceModule for its im service on each get call, and
 * fails fast when that service comes back null.
 */
package com.privetix.skeleton.di;

import com.privetix.skeleton.module.ImModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ImModuleFactory implements Factory<ImModule> {
    // Assertions are stripped, so the constructor's null check never fires
    private static final boolean assertionsOff = true;
    private final ServiceModule module;

    public ImModuleFactory(ServiceModule module) {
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
    public ImModule provide() {
        return Preconditions.checkNotNull(this.module.getImService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ImModule> create(ServiceModule module) {
        return new ImModuleFactory(module);
    }

    @Override
    public ImModule get() {
        return this.provide();
    }
}
