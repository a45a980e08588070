/*
 * Dagger factory for the UserBadge binding: each get() asks the module, which creates a new
 * RemoteUserPlatform every time, and throws NullPointerException on a null result. Assertions
 * alone guard the module argument.
 */
package com.privetix.usercenter.di;

import com.privetix.skeleton.module.usercenter.UserBadge;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideUserPlatformFactory implements Factory<UserBadge> {
    private final UserCenterModule module;

    public ProvideUserPlatformFactory(UserCenterModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public UserBadge get() {
        return Preconditions.checkNotNull(
                module.provideUserPlatform(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UserBadge> create(UserCenterModule module) {
        return new ProvideUserPlatformFactory(module);
    }
}
