/*
 * Hands out DefaultMessageApi objects by calling ImModule.provideImDao on each get(), so every
 * call yields a new instance because that method constructs one each time.
 */
package com.privetix.im.di.module;

import com.privetix.im.data.coco.request.DefaultMessageApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ImModule_ProvideImDaoFactory implements Factory<DefaultMessageApi> {
  private final ImModule module;

  public ImModule_ProvideImDaoFactory(ImModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DefaultMessageApi get() {
    // A null from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideImDao(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DefaultMessageApi> create(ImModule module) {
    return new ImModule_ProvideImDaoFactory(module);
  }
}
