/*
 * Dagger factory for ComponentLifecycle: get delegates to provide, which asks the bound
 * StatisticsModule's provideAnalytics for a new instance and throws NullPointerException if that
 * method returns null.
 */
package com.privetix.statistics.injection;

import com.privetix.skeleton.module.tracking.ComponentLifecycle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideAnalyticsFactory implements Factory<ComponentLifecycle> {
    private static final boolean assertionsDisabled;
    private final StatisticsModule module;

    static {
        assertionsDisabled = true;
    }

    public ProvideAnalyticsFactory(StatisticsModule module) {
        // assertionsDisabled is always true, so this check never throws; a null module is stored
        // and fails only later, when provide dereferences it.
        if (assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public ComponentLifecycle get() {
        return provide();
    }

    public ComponentLifecycle provide() {
        return Preconditions.checkNotNull(this.module.provideAnalytics(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ComponentLifecycle> create(StatisticsModule module) {
        return new ProvideAnalyticsFactory(module);
    }
}
