/*
 * Dagger factory for the UserRepository binding: each get() yields the one UserInfoStore singleton
 * through the module, so every injection shares its state. Null results throw
 * NullPointerException.
 */
package com.privetix.usercenter.di;

import com.privetix.skeleton.module.usercenter.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideUserStoreFactory implements Factory<UserRepository> {
    private final UserCenterModule module;

    public ProvideUserStoreFactory(UserCenterModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public UserRepository get() {
        return Preconditions.checkNotNull(
                module.provideUserStore(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UserRepository> create(UserCenterModule module) {
        return new ProvideUserStoreFactory(module);
    }
}
