/*
 * Dagger factory for the route resolver binding: each get() calls provideUserCenterService, which
 * builds a new route table per call, and throws NullPointerException on a null result. The module
 * check is assertion-only.
 */
package com.privetix.usercenter.di;

import com.privetix.skeleton.resolver.ClassResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideUserCenterServiceFactory implements Factory<ClassResolver> {
    private final UserCenterModule module;

    public ProvideUserCenterServiceFactory(UserCenterModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ClassResolver get() {
        return Preconditions.checkNotNull(
                module.provideUserCenterService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ClassResolver> create(UserCenterModule module) {
        return new ProvideUserCenterServiceFactory(module);
    }
}
