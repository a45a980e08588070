/*
 * Dagger factory for EventTracker: get calls provide, which takes the tracker from the bound
 * StatisticsModule's provideStatisticsBridge and throws NullPointerException if the module returns
 * null. Nothing is cached here, so each call yields whatever the module builds.
 */
package com.privetix.statistics.injection;

import com.privetix.skeleton.module.tracking.EventTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideStatisticsBridgeFactory implements Factory<EventTracker> {
    private static final boolean assertionsDisabled;
    private final StatisticsModule module;

    static {
        assertionsDisabled = true;
    }

    public ProvideStatisticsBridgeFactory(StatisticsModule module) {
        // The static block sets the flag to true, so a null module also passes this check.
        if (assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public EventTracker get() {
        return provide();
    }

    public EventTracker provide() {
        return Preconditions.checkNotNull(this.module.provideStatisticsBridge(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<EventTracker> create(StatisticsModule module) {
        return new ProvideStatisticsBridgeFactory(module);
    }
}
