/*
 * Dagger module with two unscoped provider methods: one wraps the injected login request and JSON
 * converter in a new AccountApi, the other builds a CocoConnectManager with no dependencies.
 * Without a scope, each request creates a new object.
 */
package com.privetix.cococonnect.inject.module;

import com.privetix.cococonnect.data.login.SdkLoginRequest;
import com.privetix.cococonnect.data.repository.AccountApi;
import com.privetix.cococonnect.data.repository.CocoConnectManager;
import com.welretra.tools.gson.api.JsonConverter;

import dagger.Module;
import dagger.Provides;

@Module
public class ConnectModule {

    @Provides
    public AccountApi provideAccountApi(SdkLoginRequest service, JsonConverter gson) {
        return new AccountApi(service, gson);
    }


    @Provides
    public CocoConnectManager provideManager() {
        return new CocoConnectManager();
    }
}
