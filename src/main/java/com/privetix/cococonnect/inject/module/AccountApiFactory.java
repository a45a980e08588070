/*
 * Dagger factory that builds an AccountApi by asking its ConnectModule, passing in the current
 * values of the SdkLoginRequest and JsonConverter providers. Each get call resolves both providers
 * and calls the module again, so nothing is cached here; with the module shown, every call yields
 * a new AccountApi.
 */
package com.privetix.cococonnect.inject.module;

import com.privetix.cococonnect.data.login.SdkLoginRequest;
import com.privetix.cococonnect.data.repository.AccountApi;
import com.welretra.tools.gson.api.JsonConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountApiFactory implements Factory<AccountApi> {
    private final ConnectModule module;

    private final Provider<SdkLoginRequest> serviceProvider;

    private final Provider<JsonConverter> gsonProvider;

    public AccountApiFactory(
            ConnectModule module,
            Provider<SdkLoginRequest> serviceProvider,
            Provider<JsonConverter> gsonProvider) {
        // These null checks run only when Java assertions are enabled; otherwise a null argument
        // surfaces later as a NullPointerException inside get.
        assert (module != null || !true);
        this.module = module;
        assert (serviceProvider != null || !true);
        this.serviceProvider = serviceProvider;
        assert (gsonProvider != null || !true);
        this.gsonProvider = gsonProvider;
    }

    @Override
    public AccountApi get() {
        return provideAccountApi();
    }

    public AccountApi provideAccountApi() {
        // A null from the module is rejected with a NullPointerException carrying this message
        // rather than being handed to the caller.
        return Preconditions.checkNotNull(
                module.provideAccountApi(serviceProvider.get(), gsonProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AccountApi> create(
            ConnectModule module,
            Provider<SdkLoginRequest> serviceProvider,
            Provider<JsonConverter> gsonProvider) {
        return new AccountApiFactory(module, serviceProvider, gsonProvider);
    }
}
