/*
 * Dagger factory that hands out an IUploadEntityDBManager. Each get() takes a DaoHelper from
 * toolsProvider and passes it to the module's provideUploadEntityDBManager. Nothing is cached
 * here, so every call makes a fresh module call.
 */
package com.privetix.database.di.module;

import com.privetix.skeleton.module.database.IUploadEntityDBManager;
import com.privetix.skeleton.module.tools.dao.DaoHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideSocialServiceFactory implements Factory {
  /**
   * Always true, so the constructor's null checks never throw and null arguments are stored as
   * given.
   */
  private static final boolean assertionsOff = true;

  @Override
public Object get() {
    return provideSocialService();
  }

  public ProvideSocialServiceFactory(DataBaseModule module, Provider<DaoHelper> toolsProvider) {
    if (!assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
    if (!assertionsOff && toolsProvider == null) {
      throw new AssertionError();
    }
    this.toolsProvider = toolsProvider;
  }

  public IUploadEntityDBManager provideSocialService() {
    // checkNotNull throws NullPointerException with this message if the module method returns
    // null.
    return Preconditions.checkNotNull(module.provideUploadEntityDBManager(toolsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IUploadEntityDBManager> create(DataBaseModule module, Provider<DaoHelper> toolsProvider) {
    return new ProvideSocialServiceFactory(module, toolsProvider);
  }

  private final DataBaseModule module;
  private final Provider<DaoHelper> toolsProvider;

}
