/*
 * Supplies an IDataBaseMod by asking the held ServiceModule for its data base service on each get
 * call, and fails fast when that service comes back null.
 */
package com.privetix.skeleton.di;

import com.privetix.skeleton.module.IDataBaseMod;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataBaseModuleFactory implements Factory<IDataBaseMod> {
    // Assertions are stripped, so the constructor's null check never fires
    private static final boolean assertionsOff = true;
    private final ServiceModule module;

    public DataBaseModuleFactory(ServiceModule module) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    /**
     * Each call repeats the lookup through getDataBaseService; a null result makes
     * Preconditions.checkNotNull throw a NullPointerException carrying this message.
     */
    public IDataBaseMod provide() {
        return Preconditions.checkNotNull(this.module.getDataBaseService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IDataBaseMod> create(ServiceModule module) {
        return new DataBaseModuleFactory(module);
    }

    @Override
    public IDataBaseMod get() {
        return this.provide();
    }
}
