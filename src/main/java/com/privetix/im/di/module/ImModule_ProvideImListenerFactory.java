/*
 * Supplies an ImListenerApi, implemented by ImListener through ImModule.provideImListener,
 * creating a fresh object on every get() call and rejecting null.
 */
package com.privetix.im.di.module;

import com.privetix.skeleton.module.im.ImListenerApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ImModule_ProvideImListenerFactory implements Factory<ImListenerApi> {
  private final ImModule module;

  public ImModule_ProvideImListenerFactory(ImModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ImListenerApi get() {
    return Preconditions.checkNotNull(
        module.provideImListener(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static factory method that only wraps the constructor; both paths store the same single module
   * reference.
   */
  public static Factory<ImListenerApi> create(ImModule module) {
    return new ImModule_ProvideImListenerFactory(module);
  }
}
