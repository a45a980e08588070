/*
 * Supplies a UnionManager by asking the stored UnionModule for its page manager on every get()
 * call and rejecting a null result; create() and the constructor only store the module.
 */
package com.privetix.union.di.module;

import com.privetix.skeleton.module.union.UnionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UnionProvidesFactory implements Factory<UnionManager> {
    private static final boolean assertionsOff;
    private final UnionModule module;

    static {
        assertionsOff = true;
    }

    @Override
    public final UnionManager get() {
        return this.provideUnionModule();
    }

    public UnionProvidesFactory(UnionModule unionModule) {
        // Because assertionsOff is always true, this test passes even for a null module, which is
        // then stored and first dereferenced in provideUnionModule().
        if (assertionsOff || unionModule != null) {
            this.module = unionModule;
            return;
        }
        throw new AssertionError();
    }

    public UnionManager provideUnionModule() {
        return Preconditions.checkNotNull(this.module.providePageManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UnionManager> create(UnionModule unionModule) {
        return new UnionProvidesFactory(unionModule);
    }
}
