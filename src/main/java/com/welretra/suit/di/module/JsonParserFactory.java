/*
 * Factory that builds a JsonConverter by passing the provider's JsonConverterImpl through
 * SuitModule.provideJsonParser. A null result is rejected with an exception instead of being
 * returned.
 */
package com.welretra.suit.di.module;

import com.welretra.tools.gson.api.JsonConverter;
import com.welretra.tools.gson.provider.JsonConverterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class JsonParserFactory implements Factory {
    /**
     * The static initializer fixes this to true, so the constructor accepts null arguments without
     * complaint.
     */
    private static final boolean assertionsOff;
    private final SuitModule module;
    private final Provider<JsonConverterImpl> provider;

    static {
        assertionsOff = true;
    }

    public JsonParserFactory(SuitModule module, Provider<JsonConverterImpl> provider) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
            if (!assertionsOff && provider == null) {
                throw new AssertionError();
            } else {
                this.provider = provider;
            }
        }
    }

    public JsonConverter provideJsonParser() {
        // Each call fetches an instance from the provider, and Preconditions.checkNotNull throws
        // with the given message when the module returns null.
        return Preconditions.checkNotNull(this.module.provideJsonParser(this.provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<JsonConverter> create(SuitModule module, Provider<JsonConverterImpl> provider) {
        return new JsonParserFactory(module, provider);
    }

    /**
     * The untyped get simply delegates to provideJsonParser.
     */
    @Override
    public Object get() {
        return this.provideJsonParser();
    }
}
