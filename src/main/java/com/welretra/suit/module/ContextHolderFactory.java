/*
 * Dagger factory that returns the Context stored in a ContextHolder and throws a
 * NullPointerException if that Context is null.
 */
package com.welretra.suit.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextHolderFactory implements Factory<Context> {
  private final ContextHolder holder;

  public ContextHolderFactory(ContextHolder holder) {
    // Checked only when assertions are enabled; a null holder otherwise fails later inside get.
    assert holder != null;
    this.holder = holder;
  }

  @Override
  public Context get() {
    // The null check runs on each call, so a holder built with a null Context fails when get is
    // first called, not at construction.
    return Preconditions.checkNotNull(
        holder.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(ContextHolder holder) {
    return new ContextHolderFactory(holder);
  }
}
