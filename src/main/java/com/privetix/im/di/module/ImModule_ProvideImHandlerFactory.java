/*
 * Produces a CallDialogPresenter, backed by an ImNavigator from ImModule.provideImHandler, on
 * every get(), and keeps no earlier results.
 */
package com.privetix.im.di.module;

import com.privetix.skeleton.module.im.CallDialogPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ImModule_ProvideImHandlerFactory implements Factory<CallDialogPresenter> {
  private final ImModule module;

  public ImModule_ProvideImHandlerFactory(ImModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CallDialogPresenter get() {
    // checkNotNull passes a non-null value straight through and otherwise throws a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideImHandler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CallDialogPresenter> create(ImModule module) {
    return new ImModule_ProvideImHandlerFactory(module);
  }
}
