/*
 * Dagger factory for the user-center config binding: each get() calls the module's provider method
 * anew and throws NullPointerException if it returns null. The constructor's non-null check on the
 * module runs only when assertions are enabled.
 */
package com.privetix.usercenter.di;

import com.privetix.skeleton.module.usercenter.UserCenterApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideUserCenterConfigFactory implements Factory<UserCenterApi> {
    private final UserCenterModule module;

    public ProvideUserCenterConfigFactory(UserCenterModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public UserCenterApi get() {
        return Preconditions.checkNotNull(
                module.provideUserCenterConfig(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UserCenterApi> create(UserCenterModule module) {
        return new ProvideUserCenterConfigFactory(module);
    }
}
