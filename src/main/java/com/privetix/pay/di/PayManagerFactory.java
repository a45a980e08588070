/*
 * Dagger-style factory that produces a PayRequest. Each get call pulls a PayHttpClient and a
 * JsonConverter from the two providers, passes them to PayModule.createPayManager and rejects a
 * null result.
 */
package com.privetix.pay.di;

import com.privetix.pay.data.logic.PayRequest;
import com.privetix.pay.network.PayHttpClient;
import com.welretra.tools.gson.api.JsonConverter;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PayManagerFactory implements Factory<PayRequest> {
    private final PayModule module;
    private final Provider<PayHttpClient> configProvider;
    private final Provider<JsonConverter> gsonProvider;

    public PayManagerFactory(PayModule module, Provider<PayHttpClient> configProvider, Provider<JsonConverter> gsonProvider) {
        assert module != null;
        this.module = module;
        assert configProvider != null;
        this.configProvider = configProvider;
        assert gsonProvider != null;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public PayRequest get() {
        return providePayManager();
    }

    public PayRequest providePayManager() {
        // Both providers are queried on every call, so whether the client and converter are shared
        // depends on how those providers are scoped. A null from the module raises a
        // NullPointerException carrying the given message.
        return Preconditions.checkNotNull(this.module.createPayManager(this.configProvider.get(), this.gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PayRequest> create(PayModule module, Provider<PayHttpClient> configProvider, Provider<JsonConverter> gsonProvider) {
        return new PayManagerFactory(module, configProvider, gsonProvider);
    }
}
