/*
 * Returns a CallController, an ImPresenter built by ImModule.provideImService, each time get() is
 * called, and turns a null result into a NullPointerException.
 */
package com.privetix.im.di.module;

import com.privetix.skeleton.module.im.call.CallController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ImModule_ProvideImServiceFactory implements Factory<CallController> {
  private final ImModule module;

  /**
   * Only the module is kept; no providers are needed because the module method takes no arguments.
   */
  public ImModule_ProvideImServiceFactory(ImModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CallController get() {
    return Preconditions.checkNotNull(
        module.provideImService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CallController> create(ImModule module) {
    return new ImModule_ProvideImServiceFactory(module);
  }
}
