/*
 * Dagger factory for UserInfoCallback: each get goes through provide to the bound
 * StatisticsModule's provideUserStatistics, and Preconditions.checkNotNull turns a null return
 * into a NullPointerException.
 */
package com.privetix.statistics.injection;

import com.privetix.skeleton.module.tracking.UserInfoCallback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideUserStatisticsFactory implements Factory<UserInfoCallback> {
    private static final boolean assertionsDisabled;
    private final StatisticsModule module;

    static {
        assertionsDisabled = true;
    }

    public ProvideUserStatisticsFactory(StatisticsModule module) {
        // Because the static block sets assertionsDisabled to true, the module is stored without
        // any null check.
        if (assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public UserInfoCallback get() {
        return provide();
    }

    public UserInfoCallback provide() {
        return Preconditions.checkNotNull(this.module.provideUserStatistics(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UserInfoCallback> create(StatisticsModule module) {
        return new ProvideUserStatisticsFactory(module);
    }
}
