/*
 * Hands out a new NewOrderVoiceManager on each get() call through ImModule.provideImUtils, and
 * throws a NullPointerException with a fixed message if null comes back.
 */
package com.privetix.im.di.module;

import com.privetix.im.manager.NewOrderVoiceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ImModule_ProvideImUtilsFactory implements Factory<NewOrderVoiceManager> {
  private final ImModule module;

  public ImModule_ProvideImUtilsFactory(ImModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public NewOrderVoiceManager get() {
    return Preconditions.checkNotNull(
        module.provideImUtils(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Gives the same result as calling the constructor directly, returned as the Factory interface.
   */
  public static Factory<NewOrderVoiceManager> create(ImModule module) {
    return new ImModule_ProvideImUtilsFactory(module);
  }
}
