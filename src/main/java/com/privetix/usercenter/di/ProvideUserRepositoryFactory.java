/*
 * Dagger factory that builds a TutorRepository from two injected providers. Each get() pulls the
 * API source and the JSON converter from their providers and passes both to the module, which
 * constructs a new repository every time; nothing is cached here.
 */
package com.privetix.usercenter.di;

import com.privetix.usercenter.data.api.UserCenterApi;
import com.privetix.usercenter.data.store.TutorRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideUserRepositoryFactory implements Factory<TutorRepository> {
    private final UserCenterModule module;

    /**
     * This UserCenterApi is the data.api type, not the skeleton module's UserCenterApi that
     * ProvideUserCenterConfigFactory supplies.
     */
    private final Provider<UserCenterApi> userInfoSourceProvider;

    private final Provider<com.welretra.tools.gson.api.JsonConverter> gsonProvider;

    public ProvideUserRepositoryFactory(
            UserCenterModule module,
            Provider<UserCenterApi> userInfoSourceProvider,
            Provider<com.welretra.tools.gson.api.JsonConverter> gsonProvider) {
        assert module != null;
        this.module = module;
        assert userInfoSourceProvider != null;
        this.userInfoSourceProvider = userInfoSourceProvider;
        assert gsonProvider != null;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public TutorRepository get() {
        // Both providers are queried on every get(), in argument order: API source first, then
        // converter. A null repository throws NullPointerException with the message below.
        return Preconditions.checkNotNull(
                module.provideUserInfoRepository(userInfoSourceProvider.get(), gsonProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<TutorRepository> create(
            UserCenterModule module,
            Provider<UserCenterApi> userInfoSourceProvider,
            Provider<com.welretra.tools.gson.api.JsonConverter> gsonProvider) {
        return new ProvideUserRepositoryFactory(module, userInfoSourceProvider, gsonProvider);
    }
}
