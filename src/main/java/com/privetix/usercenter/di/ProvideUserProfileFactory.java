/*
 * Dagger factory for the UserFollow binding: each get() returns the module's
 * UserPlatformStore.INSTANCE, throwing NullPointerException if that is null. The module argument
 * is checked only when assertions are enabled.
 */
package com.privetix.usercenter.di;

import com.privetix.skeleton.module.usercenter.UserFollow;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideUserProfileFactory implements Factory<UserFollow> {
    private final UserCenterModule module;

    public ProvideUserProfileFactory(UserCenterModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public UserFollow get() {
        return Preconditions.checkNotNull(
                module.provideUserProfile(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UserFollow> create(UserCenterModule module) {
        return new ProvideUserProfileFactory(module);
    }
}
