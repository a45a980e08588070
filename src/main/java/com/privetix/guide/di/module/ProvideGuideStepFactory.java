/*
 * Exposes GuideModule.switchManager() through Dagger's Factory<ISwitchManager>. Each get() calls
 * the module once, and a null result becomes a NullPointerException with the fixed message, not a
 * null injection.
 */
package com.privetix.guide.di.module;

import com.privetix.skeleton.module.guide.ISwitchManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideGuideStepFactory implements Factory<ISwitchManager> {
  private final GuideModule module;

  public ProvideGuideStepFactory(GuideModule module) {
    // This check is effective only when assertions are on.
    assert module != null;
    this.module = module;
  }

  @Override
  public ISwitchManager get() {
    return provideGuideStep();
  }

  public static Factory<ISwitchManager> create(GuideModule module) {
    return new ProvideGuideStepFactory(module);
  }

  public ISwitchManager provideGuideStep() {
    return Preconditions.checkNotNull(
        module.switchManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
