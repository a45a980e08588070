/*
 * Dagger factory that yields the application Context from AppModule, failing with a
 * NullPointerException if the module returns null.
 */
package com.welretra.suit.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppContextFactory(AppModule module) {
    // The assert only runs when assertions are enabled; otherwise a null module fails later in
    // get.
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    // Calls the module on every get, so any caching has to come from whoever wraps this factory.
    return Preconditions.checkNotNull(
        module.provideAppContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(AppModule module) {
    return new AppContextFactory(module);
  }
}
