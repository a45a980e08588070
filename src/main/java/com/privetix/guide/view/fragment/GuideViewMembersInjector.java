/*
 * Fills AreaFragment's presenter field from a Provider<AreaPresenter>. injectMembers() and
 * injectData() both pull a fresh get() from the provider on each call. That field must therefore
 * be non-private and assigned before the fragment uses it.
 */
package com.privetix.guide.view.fragment;

import com.privetix.guide.data.AreaPresenter;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class GuideViewMembersInjector implements MembersInjector<AreaFragment> {
    private final Provider<AreaPresenter> dataProvider;

    public GuideViewMembersInjector(Provider<AreaPresenter> dataProvider) {
        assert dataProvider != null;
        this.dataProvider = dataProvider;
    }

    @Override
    public void injectMembers(AreaFragment instance) {
        injectData(instance);
    }

    public static MembersInjector<AreaFragment> create(Provider<AreaPresenter> dataProvider) {
        return new GuideViewMembersInjector(dataProvider);
    }
    
    public void injectData(AreaFragment instance) {
        // The null-instance check is explicit, so it applies even when assertions are disabled,
        // unlike the constructor's assert.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Whatever the provider returns is assigned as is. This injector does not check it for
        // null.
        instance.presenter = dataProvider.get();
    }
}
