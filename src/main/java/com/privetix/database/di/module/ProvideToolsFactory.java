/*
 * Dagger factory for DaoHelper. Each get() takes a Context from contextProvider and passes it to
 * the module's provideDatabaseManager, with no caching in this class.
 */
package com.privetix.database.di.module;

import android.content.Context;

import com.privetix.skeleton.module.tools.dao.DaoHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideToolsFactory implements Factory {
  /**
   * Always true, so the constructor's null checks never throw and null arguments are stored as
   * given.
   */
  private static final boolean assertionsOff = true;

  @Override
public Object get() {
    return provideTools();
  }

  public ProvideToolsFactory(DataBaseModule module, Provider<Context> contextProvider) {
    if (!assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
    if (!assertionsOff && contextProvider == null) {
      throw new AssertionError();
    }
    this.contextProvider = contextProvider;
  }

  public DaoHelper provideTools() {
    // checkNotNull throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(module.provideDatabaseManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DaoHelper> create(DataBaseModule module, Provider<Context> contextProvider) {
    return new ProvideToolsFactory(module, contextProvider);
  }

  private final DataBaseModule module;
  private final Provider<Context> contextProvider;

}
