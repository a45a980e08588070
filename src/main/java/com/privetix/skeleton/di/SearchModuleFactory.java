/*
 * Supplies a SearchModule by asking the held ServiceModule for its search service on each get
 * call, and fails fast when that service comes back null.
 */
package com.privetix.skeleton.di;

import com.privetix.skeleton.module.SearchModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SearchModuleFactory implements Factory<SearchModule> {
    // Assertions are stripped, so the constructor's null check never fires
    private static final boolean assertionsOff = true;
    private final ServiceModule module;

    public SearchModuleFactory(ServiceModule module) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    /**
     * Each call repeats the lookup through getSearchService with no caching; a null result makes
     * Preconditions.checkNotNull throw a NullPointerException with this message.
     */
    public SearchModule provide() {
        return Preconditions.checkNotNull(this.module.getSearchService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SearchModule> create(ServiceModule module) {
        return new SearchModuleFactory(module);
    }

    @Override
    public SearchModule get() {
        return this.provide();
    }
}
