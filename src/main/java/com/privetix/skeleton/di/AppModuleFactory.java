/*
 * Supplies a TagModule by asking the held ServiceModule for its app service on each get call, and
 * fails fast when that service comes back null.
 */
package com.privetix.skeleton.di;

import com.privetix.skeleton.module.TagModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModuleFactory implements Factory<TagModule> {
    // Assertions are stripped, so the constructor's null check never fires
    private static final boolean assertionsOff = true;
    private final ServiceModule module;

    public AppModuleFactory(ServiceModule module) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    /**
     * Each call goes back through getAppService with no caching; a null result makes
     * Preconditions.checkNotNull throw a NullPointerException with this message.
     */
    public TagModule provide() {
        return Preconditions.checkNotNull(this.module.getAppService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<TagModule> create(ServiceModule module) {
        return new AppModuleFactory(module);
    }

    @Override
    public TagModule get() {
        return this.provide();
    }
}
