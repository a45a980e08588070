/*
 * Yields a ClassResolver from ImModule.provideImEventBus, which builds an ImActivityRouter; each
 * get() returns a new one, and a null result is turned into a NullPointerException.
 */
package com.privetix.im.di.module;

import com.privetix.skeleton.resolver.ClassResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ImModule_ProvideImEventBusFactory implements Factory<ClassResolver> {
  private final ImModule module;

  public ImModule_ProvideImEventBusFactory(ImModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ClassResolver get() {
    return Preconditions.checkNotNull(
        module.provideImEventBus(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point with the same effect as the constructor.
   */
  public static Factory<ClassResolver> create(ImModule module) {
    return new ImModule_ProvideImEventBusFactory(module);
  }
}
