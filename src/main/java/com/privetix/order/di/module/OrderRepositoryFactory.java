/*
 * Builds the OrderBusiness by passing an OrderHttpRepository, taken from a provider, into
 * OrderModule. The factory holds the module and the provider but keeps no result. Each get() pulls
 * a repository from the provider at that moment and asks the module for a business object. It
 * fails with a NullPointerException if the module returns null.
 */
package com.privetix.order.di.module;

import com.privetix.order.data.logic.OrderBusiness;
import com.privetix.order.data.repository.remote.OrderHttpRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OrderRepositoryFactory implements Factory {
    private static final boolean $assertionsOff;
    private final OrderModule module;

    private final Provider<OrderHttpRepository> repositoryProvider;

    static {
        // Because this flag is true, the nested null checks in the constructor never run, and both
        // arguments are stored unchecked.
        $assertionsOff = true;
    }

    @Override
    public Object get() {
        return provideRepository();
    }

    public OrderRepositoryFactory(OrderModule module, Provider<OrderHttpRepository> repositoryProvider) {
        if (!$assertionsOff ) {
            if (module == null) {
                throw new AssertionError();
            } else {
                this.module = module;
                if (!$assertionsOff) {
                    if (repositoryProvider == null) {
                        throw new AssertionError();
                    } else {
                        this.repositoryProvider = repositoryProvider;
                    }
                } else {
                    this.repositoryProvider = repositoryProvider;
                }
            }
        } else {
            this.module = module;
            this.repositoryProvider = repositoryProvider;
        }
    }

    public OrderBusiness provideRepository() {
        // The provider is read before the module call, so the business object receives whatever
        // the provider returns on this particular call.
        return Preconditions.checkNotNull(this.module.provideOrderBusiness(this.repositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OrderBusiness> create(OrderModule module, Provider<OrderHttpRepository> repositoryProvider) {
        return new OrderRepositoryFactory(module, repositoryProvider);
    }
}
