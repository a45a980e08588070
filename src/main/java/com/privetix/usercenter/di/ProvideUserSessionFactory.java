/*
 * Dagger factory for the UserStats binding: each get() returns RemoteUserSession.Holder.getStats()
 * through the module, throwing NullPointerException on null. The module check is assertion-only.
 */
package com.privetix.usercenter.di;

import com.privetix.skeleton.module.usercenter.UserStats;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideUserSessionFactory implements Factory<UserStats> {
    private final UserCenterModule module;

    public ProvideUserSessionFactory(UserCenterModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public UserStats get() {
        return Preconditions.checkNotNull(
                module.provideUserSession(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UserStats> create(UserCenterModule module) {
        return new ProvideUserSessionFactory(module);
    }
}
