/*
 * Produces PayHttpClient objects for an injector in two steps. The constructor receives a Context
 * and an HttpClient2 drawn from their providers, then the MembersInjector fills any injected
 * fields on the new object. The factory keeps only the injector and the two providers, so each
 * get() builds a new client from whatever the providers supply at that call.
 */
package com.privetix.pay.network;

import android.content.Context;

import com.welretra.network.api.HttpClient2;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PayHttpClientFactory implements Factory {
    private static final boolean $assertionsOff;
    private final MembersInjector<PayHttpClient> membersInjector;

    private final Provider<Context> contextProvider;

    private final Provider<HttpClient2> clientProvider;

    static {
        // Set true here, so none of the three nested null checks in the constructor runs and all
        // arguments are stored as passed.
        $assertionsOff = true;
    }

    @Override
    public Object get() {
        return newInstance();
    }

    public PayHttpClientFactory(MembersInjector<PayHttpClient> membersInjector, Provider<Context> contextProvider, Provider<HttpClient2> clientProvider) {
        if (!$assertionsOff) {
            if (membersInjector == null) {
                throw new AssertionError();
            } else {
                this.membersInjector = membersInjector;
                if (!$assertionsOff) {
                    if (contextProvider == null) {
                        throw new AssertionError();
                    } else {
                        this.contextProvider = contextProvider;
                        if (!$assertionsOff) {
                            if (clientProvider == null) {
                                throw new AssertionError();
                            } else {
                                this.clientProvider = clientProvider;
                            }
                        } else {
                            this.clientProvider = clientProvider;
                        }
                    }
                } else {
                    this.contextProvider = contextProvider;
                    this.clientProvider = clientProvider;
                }
            }
        } else {
            this.membersInjector = membersInjector;
            this.contextProvider = contextProvider;
            this.clientProvider = clientProvider;
        }
    }

    public PayHttpClient newInstance() {
        // Java evaluates arguments left to right, so the context provider is queried before the
        // client provider, and both run before member injection starts.
        return MembersInjectors.injectMembers(this.membersInjector, new PayHttpClient(this.contextProvider.get(), this.clientProvider.get()));
    }

    /**
     * Typed entry point: callers get a Factory<PayHttpClient>, while get() itself is declared to
     * return Object.
     */
    public static Factory<PayHttpClient> create(MembersInjector<PayHttpClient> membersInjector, Provider<Context> contextProvider, Provider<HttpClient2> clientProvider) {
        return new PayHttpClientFactory(membersInjector, contextProvider, clientProvider);
    }
}
