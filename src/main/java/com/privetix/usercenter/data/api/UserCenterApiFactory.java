/*
 * Builds UserCenterApi instances for dependency injection. The factory holds a members injector
 * and providers for Context and HttpClient2. Each get() call constructs a fresh instance from the
 * current provider values and then runs members injection on it, so nothing is cached between
 * calls.
 */
package com.privetix.usercenter.data.api;

import android.content.Context;

import com.welretra.network.api.HttpClient2;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class UserCenterApiFactory implements Factory<UserCenterApi> {
    /**
     * This is always true, so the constructor's null checks never throw and null arguments are
     * stored as given.
     */
    private static final boolean ASSERTIONS_DISABLED = true;
    private final MembersInjector<UserCenterApi> membersInjector;
    private final Provider<Context> contextProvider;
    private final Provider<HttpClient2> networkProvider;

    public UserCenterApiFactory(MembersInjector<UserCenterApi> membersInjector, Provider<Context> contextProvider, Provider<HttpClient2> networkProvider) {
        if (!ASSERTIONS_DISABLED && membersInjector == null) {
            throw new AssertionError();
        } else {
            this.membersInjector = membersInjector;
            if (!ASSERTIONS_DISABLED && contextProvider == null) {
                throw new AssertionError();
            } else {
                this.contextProvider = contextProvider;
                if (!ASSERTIONS_DISABLED && networkProvider == null) {
                    throw new AssertionError();
                } else {
                    this.networkProvider = networkProvider;
                }
            }
        }
    }

    @Override
    public UserCenterApi get() {
        return this.newInstance();
    }

    public UserCenterApi newInstance() {
        // The providers are read on every call, and injection runs only after the constructor has
        // finished.
        return MembersInjectors.injectMembers(this.membersInjector, new UserCenterApi(this.contextProvider.get(), this.networkProvider.get()));
    }

    /**
     * A static wrapper around the constructor that returns the factory as a Factory of
     * UserCenterApi.
     */
    public static Factory<UserCenterApi> create(MembersInjector<UserCenterApi> membersInjector, Provider<Context> contextProvider, Provider<HttpClient2> networkProvider) {
        return new UserCenterApiFactory(membersInjector, contextProvider, networkProvider);
    }
}
