/*
 * Returns a new ScreenSize from ImModule.provideImHelper on each get(), and fails with a
 * NullPointerException if the module ever returns null.
 */
package com.privetix.im.di.module;

import com.privetix.im.manager.ScreenSize;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ImModule_ProvideImHelperFactory implements Factory<ScreenSize> {
  private final ImModule module;

  public ImModule_ProvideImHelperFactory(ImModule module) {
    // Checked only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public ScreenSize get() {
    return Preconditions.checkNotNull(
        module.provideImHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ScreenSize> create(ImModule module) {
    return new ImModule_ProvideImHelperFactory(module);
  }
}
