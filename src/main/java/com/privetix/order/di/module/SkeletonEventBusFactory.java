/*
 * Provides the ClassResolver that OrderModule returns from provideOrderNavigationClass, wrapped as
 * a Factory so an injector can request it. get() and provideEventBus make the same module call,
 * and the result is checked to be non-null.
 */
package com.privetix.order.di.module;

import com.privetix.skeleton.resolver.ClassResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SkeletonEventBusFactory implements Factory {
    private static final boolean $assertionsOff;
    private final OrderModule module;

    static {
        // True from class load on, so the constructor never asserts on a null module and simply
        // keeps it.
        $assertionsOff = true;
    }

    @Override
    public Object get() {
        return provideEventBus();
    }

    public SkeletonEventBusFactory(OrderModule module) {
        if (!$assertionsOff) {
            if (module == null) {
                throw new AssertionError();
            } else {
                this.module = module;
            }
        } else {
            this.module = module;
        }
    }

    public ClassResolver provideEventBus() {
        return Preconditions.checkNotNull(this.module.provideOrderNavigationClass(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ClassResolver> create(OrderModule module) {
        return new SkeletonEventBusFactory(module);
    }
}
