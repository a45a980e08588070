/*
 * Dagger factory for ReadyListener backed by StatisticsModule.provideStatisticsClient; get and
 * provide both return that method's value, and Preconditions.checkNotNull turns a null into a
 * NullPointerException.
 */
package com.privetix.statistics.injection;

import com.privetix.skeleton.module.tracking.ReadyListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideStatisticsClientFactory implements Factory<ReadyListener> {
    private static final boolean assertionsDisabled;
    private final StatisticsModule module;

    static {
        assertionsDisabled = true;
    }

    public ProvideStatisticsClientFactory(StatisticsModule module) {
        // With assertionsDisabled fixed at true this branch is always taken, so the AssertionError
        // below is never reached and a null module is accepted.
        if (assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public ReadyListener get() {
        return provide();
    }

    public ReadyListener provide() {
        return Preconditions.checkNotNull(this.module.provideStatisticsClient(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ReadyListener> create(StatisticsModule module) {
        return new ProvideStatisticsClientFactory(module);
    }
}
