/*
 * Supplies a LiveModule by asking the held ServiceModule for its statistics service on each get
 * call, and fails fast when that service comes back null.
 */
package com.privetix.skeleton.di;

import com.privetix.skeleton.module.LiveModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StatisticsModuleFactory implements Factory<LiveModule> {
    // Assertions are stripped, so the constructor's null check never fires
    private static final boolean assertionsOff = true;
    private final ServiceModule module;

    public StatisticsModuleFactory(ServiceModule module) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    /**
     * Each call repeats the lookup through getStatisticsService with no caching; a null result
     * makes Preconditions.checkNotNull throw a NullPointerException with this message.
     */
    public LiveModule provide() {
        return Preconditions.checkNotNull(this.module.getStatisticsService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<LiveModule> create(ServiceModule module) {
        return new StatisticsModuleFactory(module);
    }

    @Override
    public LiveModule get() {
        return this.provide();
    }
}
