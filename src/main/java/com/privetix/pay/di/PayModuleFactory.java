/*
 * Dagger-style factory that supplies the IPayOrderConverter built by PayModule.createPayModule,
 * which is a new PayOrderConverter on each get call. Preconditions.checkNotNull turns a null from
 * the module into a NullPointerException with the fixed message.
 */
package com.privetix.pay.di;

import com.privetix.skeleton.module.pay.IPayOrderConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PayModuleFactory implements Factory<IPayOrderConverter> {
    private final PayModule module;

    public PayModuleFactory(PayModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public IPayOrderConverter get() {
        return providePayModule();
    }

    public IPayOrderConverter providePayModule() {
        return Preconditions.checkNotNull(this.module.createPayModule(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IPayOrderConverter> create(PayModule module) {
        return new PayModuleFactory(module);
    }
}
