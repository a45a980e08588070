/*
 * Adapts GuideModule.providerCareerPageManager() to Dagger's Factory<UrlNavigator> interface. Both
 * get() and provideGuideItem() return whatever the module produces on that call. The static
 * create() is the entry point for generated component code.
 */
package com.privetix.guide.di.module;

import com.privetix.skeleton.module.guide.UrlNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls the module for a new UrlNavigator on every get(); nothing is cached here.
 */
public final class ProvideGuideItemFactory implements Factory<UrlNavigator> {
  private final GuideModule module;

  public ProvideGuideItemFactory(GuideModule module) {
    // This check only runs when JVM assertions are enabled. Otherwise a null module is stored and
    // fails later with a NullPointerException on the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public UrlNavigator get() {
    return provideGuideItem();
  }

  public static Factory<UrlNavigator> create(GuideModule module) {
    return new ProvideGuideItemFactory(module);
  }

  public UrlNavigator provideGuideItem() {
    // A null from the module is turned into a NullPointerException carrying this message, so
    // callers never receive null.
    return Preconditions.checkNotNull(
        module.providerCareerPageManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
