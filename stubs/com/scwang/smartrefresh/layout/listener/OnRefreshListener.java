package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.b.d;

/**
 * Stand-in for SmartRefreshLayout's OnRefreshListener; the layout calls it through d.
 */
public interface OnRefreshListener extends d {
    void onRefresh(RefreshLayout refreshLayout);

    @Override
    default void a_(j refreshLayout) {
        onRefresh((RefreshLayout) refreshLayout);
    }
}
