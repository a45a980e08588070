/*
 * Wraps GuideModule.providerAreaPresenter() as a Dagger Factory<AreaPresenter>. get() delegates to
 * provideGuideRepository(), which asks the module on every call. It rejects a null result with a
 * NullPointerException, so injected presenters are never null.
 */
package com.privetix.guide.di.module;

import com.privetix.guide.data.AreaPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideGuideRepositoryFactory implements Factory<AreaPresenter> {
    private final GuideModule module;

    public ProvideGuideRepositoryFactory(GuideModule module) {
        // This is enforced only with assertions enabled. Without them, a null module surfaces as a
        // NullPointerException on the first get().
        assert module != null;
        this.module = module;
    }

    @Override
    public AreaPresenter get() {
        return provideGuideRepository();
    }

    public static Factory<AreaPresenter> create(GuideModule module) {
        return new ProvideGuideRepositoryFactory(module);
    }

    public AreaPresenter provideGuideRepository() {
        return Preconditions.checkNotNull(
                module.providerAreaPresenter(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
