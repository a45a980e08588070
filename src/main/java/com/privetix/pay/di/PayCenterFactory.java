/*
 * Dagger-style factory that hands out the PayManager built by PayModule.createPayCenter. get
 * simply delegates to providePayCenter, and the static create method binds a new factory to one
 * module instance.
 */
package com.privetix.pay.di;

import com.privetix.pay.data.logic.PayManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PayCenterFactory implements Factory<PayManager> {
    private final PayModule module;

    public PayCenterFactory(PayModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public PayManager get() {
        return providePayCenter();
    }

    public PayManager providePayCenter() {
        return Preconditions.checkNotNull(this.module.createPayCenter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PayManager> create(PayModule module) {
        return new PayCenterFactory(module);
    }
}
