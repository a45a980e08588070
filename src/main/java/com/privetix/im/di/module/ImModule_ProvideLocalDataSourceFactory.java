/*
 * Supplies a MessageDao from ImModule.provideLocalDataSource, one new instance per get(); it needs
 * only the module because the DAO is built without arguments.
 */
package com.privetix.im.di.module;

import com.privetix.im.data.local.MessageDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ImModule_ProvideLocalDataSourceFactory implements Factory<MessageDao> {
  private final ImModule module;

  public ImModule_ProvideLocalDataSourceFactory(ImModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public MessageDao get() {
    // A null DAO fails here rather than later inside a repository.
    return Preconditions.checkNotNull(
        module.provideLocalDataSource(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MessageDao> create(ImModule module) {
    return new ImModule_ProvideLocalDataSourceFactory(module);
  }
}
