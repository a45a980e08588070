/*
 * Supplies a HomepageModule by asking the held ServiceModule for its home page service on each get
 * call, and fails fast when that service comes back null.
 */
package com.privetix.skeleton.di;

import com.privetix.skeleton.module.HomepageModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HomePageModuleFactory implements Factory<HomepageModule> {
    // Assertions are stripped, so the constructor's null check never fires
    private static final boolean assertionsOff = true;
    private final ServiceModule module;

    public HomePageModuleFactory(ServiceModule module) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    /**
     * Nothing is stored between calls, so each call repeats the lookup; a null result makes
     * Preconditions.checkNotNull throw a NullPointerException carrying this message to the caller.
     */
    public HomepageModule provide() {
        return Preconditions.checkNotNull(this.module.getHomePageService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<HomepageModule> create(ServiceModule module) {
        return new HomePageModuleFactory(module);
    }

    @Override
    public HomepageModule get() {
        return this.provide();
    }
}
