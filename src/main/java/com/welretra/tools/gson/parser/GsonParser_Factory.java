/*
 * Dagger factory whose single shared instance returns a new GsonParser on every get call.
 */
package com.welretra.tools.gson.parser;

import dagger.internal.Factory;

/**
 * A {@link Factory} implementation for {@link GsonParser}.
 *
 */
public final class GsonParser_Factory implements Factory<GsonParser> {
  private static final GsonParser_Factory INSTANCE = new GsonParser_Factory();

  @Override
  public GsonParser get() {
    return new GsonParser();
  }

  /**
   * Returns the same stateless factory each time.
   */
  public static Factory<GsonParser> create() {
    return INSTANCE;
  }
}
