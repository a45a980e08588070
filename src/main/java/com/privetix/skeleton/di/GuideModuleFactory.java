/*
 * Supplies a GuideModule by asking the held ServiceModule for its guide service on each get call,
 * and fails fast when that service comes back null.
 */
package com.privetix.skeleton.di;

import com.privetix.skeleton.module.GuideModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GuideModuleFactory implements Factory<GuideModule> {
    // Assertions are stripped, so the constructor's null check never fires
    private static final boolean assertionsOff = true;
    private final ServiceModule module;

    public GuideModuleFactory(ServiceModule module) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    /**
     * Each call repeats the lookup through getGuideService with no caching; a null result makes
     * Preconditions.checkNotNull throw a NullPointerException with this message.
     */
    public GuideModule provide() {
        return Preconditions.checkNotNull(this.module.getGuideService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<GuideModule> create(ServiceModule module) {
        return new GuideModuleFactory(module);
    }

    @Override
    public GuideModule get() {
        return this.provide();
    }
}
