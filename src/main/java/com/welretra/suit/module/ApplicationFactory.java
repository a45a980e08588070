/*
 * Dagger factory that returns the Application held by an AppModule and rejects a null result with
 * a NullPointerException carrying a fixed message.
 */
package com.welretra.suit.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationFactory implements Factory<Application> {
  private final AppModule module;

  public ApplicationFactory(AppModule module) {
    // Enforced only when assertions are enabled; with them off, a null module fails only in get.
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    // Asks the module again on each call, and the module returns the same stored Application each
    // time.
    return Preconditions.checkNotNull(
        module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
  public static Factory<Application> create(AppModule module) {
    return new ApplicationFactory(module);
  }
}
