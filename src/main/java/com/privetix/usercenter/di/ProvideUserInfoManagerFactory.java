/*
 * Dagger factory for the user controller binding: each get() returns whatever
 * UserSessionStore.Holder.getInstance() gives through the module, throwing NullPointerException on
 * null. The module is kept from construction, checked only when assertions are enabled.
 */
package com.privetix.usercenter.di;

import com.privetix.skeleton.module.usercenter.UserCenterController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideUserInfoManagerFactory implements Factory<UserCenterController> {
    private final UserCenterModule module;

    public ProvideUserInfoManagerFactory(UserCenterModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public UserCenterController get() {
        return Preconditions.checkNotNull(
                module.provideUserInfoManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UserCenterController> create(UserCenterModule module) {
        return new ProvideUserInfoManagerFactory(module);
    }
}
