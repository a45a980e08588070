/*
 * Dagger factory that builds a JsonConverterImpl and fills its parser field through the stored
 * members injector before returning it.
 */
package com.welretra.tools.gson.provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * A {@link Factory} implementation for
 * {@link JsonConverterImpl}.
 *
 */
public final class JsonConverter_Factory implements Factory<JsonConverterImpl> {
  /**
   * Fixed to true, so the constructor's null check never throws.
   */
  private static final boolean $assertionsOff;

  static {
    $assertionsOff = true;
  }

  private final MembersInjector<JsonConverterImpl> membersInjector;

  public JsonConverter_Factory(MembersInjector<JsonConverterImpl> membersInjector) {
    if (!$assertionsOff && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
  }

  @Override
  public JsonConverterImpl get() {
    // Each call constructs a new JsonConverterImpl and injects it before returning it.
    return MembersInjectors.injectMembers(membersInjector, new JsonConverterImpl());
  }

  public static Factory<JsonConverterImpl> create(
      MembersInjector<JsonConverterImpl> membersInjector) {
    return new JsonConverter_Factory(membersInjector);
  }
}
