/*
 * Creates ComplaintPresenter objects for injection. Each get() builds a fresh presenter with its
 * no-argument constructor, then runs the stored MembersInjector on it to fill its injected fields
 * before returning it. Nothing is cached, so two calls give two presenters.
 */
package com.privetix.order.view.complaint;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class OrderViewMembersInjectorFactory implements Factory {
    private static final boolean $assertionsOff;
    private final MembersInjector<ComplaintPresenter> membersInjector;

    static {
        // Always true, so the constructor stores the injector without checking it for null.
        $assertionsOff = true;
    }

    @Override
    public Object get() {
        return newInstance();
    }

    public OrderViewMembersInjectorFactory(MembersInjector<ComplaintPresenter> membersInjector) {
        if (!$assertionsOff) {
            if (membersInjector == null) {
                throw new AssertionError();
            } else {
                this.membersInjector = membersInjector;
            }
        } else {
            this.membersInjector = membersInjector;
        }
    }

    public ComplaintPresenter newInstance() {
        // Construction comes first and field injection second, so injected members are still unset
        // while the presenter's constructor runs.
        return MembersInjectors.injectMembers(this.membersInjector, new ComplaintPresenter());
    }

    public static Factory<ComplaintPresenter> create(MembersInjector<ComplaintPresenter> membersInjector) {
        return new OrderViewMembersInjectorFactory(membersInjector);
    }
}
