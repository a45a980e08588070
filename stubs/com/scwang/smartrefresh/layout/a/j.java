package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.b.b;
import com.scwang.smartrefresh.layout.b.d;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Stand-in for SmartRefreshLayout's RefreshLayout under its shortened name: the shortened members
 * the tree calls, as its callers use them.
 */
public interface j {
    /** refresh listener */
    j a(d listener);

    /** refresh listener, as a(d) */
    j b(d listener);

    /** load-more listener */
    j a(b listener);

    /** enable load more */
    j b(boolean enabled);

    /** enable refresh */
    j c(boolean enabled);

    /** enable auto load more */
    j d(boolean enabled);

    /** enable over-scroll drag */
    j e(boolean enabled);

    /** finish refresh */
    j g();

    /** no more data */
    j g(boolean noMoreData);

    /** finish load more */
    j h();

    /** finish refresh, successful or not */
    j h(boolean success);

    /** finish load more and mark no more data */
    j i();

    /** finish load more, successful or not */
    j i(boolean success);

    /** finish refresh, as g() */
    j k();

    /** enable refresh, as c(boolean) */
    j k(boolean enabled);

    /** enable load more, as b(boolean) */
    j l(boolean enabled);

    RefreshState getState();
}
