/*
 * Factory that builds a JsonParser by passing the provider's GsonParser through
 * SuitModule.provideGsonParser. A null result is rejected with an exception instead of being
 * returned.
 */
package com.welretra.suit.di.module;

import com.welretra.tools.gson.api.JsonParser;
import com.welretra.tools.gson.parser.GsonParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GsonParserFactory implements Factory {
    /**
     * The static initializer fixes this to true, so the null checks in the constructor never fire.
     */
    private static final boolean assertionsOff;
    private final SuitModule module;
    private final Provider<GsonParser> provider;

    static {
        assertionsOff = true;
    }

    public GsonParserFactory(SuitModule module, Provider<GsonParser> provider) {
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

    public JsonParser provideGsonParser() {
        // Each call asks the provider again, and Preconditions.checkNotNull throws with the given
        // message when the module returns null.
        return Preconditions.checkNotNull(this.module.provideGsonParser(this.provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<JsonParser> create(SuitModule module, Provider<GsonParser> provider) {
        return new GsonParserFactory(module, provider);
    }

    /**
     * The untyped get simply delegates to provideGsonParser.
     */
    @Override
    public Object get() {
        return this.provideGsonParser();
    }
}
