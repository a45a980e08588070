/*
 * Dagger members injector that sets JsonConverterImpl.parser from a JsonParser provider;
 * JsonConverter_Factory applies it to each new instance.
 */
package com.welretra.tools.gson.provider;

import com.welretra.tools.gson.api.JsonParser;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} implementation for
 * {@link JsonConverterImpl}.
 *
 */
public final class JsonConverter_MembersInjector
    implements MembersInjector<JsonConverterImpl> {
  /**
   * Fixed to true, so the constructor accepts a null provider without error.
   */
  private static final boolean $assertionsOff;

  static {
    $assertionsOff = true;
  }

  private final Provider<JsonParser> parserProvider;

  public JsonConverter_MembersInjector(Provider<JsonParser> parserProvider) {
    if (!$assertionsOff && parserProvider == null) {
      throw new AssertionError();
    }
    this.parserProvider = parserProvider;
  }

  public static MembersInjector<JsonConverterImpl> create(
      Provider<JsonParser> parserProvider) {
    return new JsonConverter_MembersInjector(parserProvider);
  }

  /**
   * Rejects a null instance, then asks the provider for a parser on each injection, so the
   * provider's own scoping decides whether instances share one parser.
   */
  @Override
  public void injectMembers(JsonConverterImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.parser = parserProvider.get();
  }
}
