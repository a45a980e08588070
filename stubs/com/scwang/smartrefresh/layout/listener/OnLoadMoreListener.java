package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.b.b;

/**
 * Stand-in for SmartRefreshLayout's OnLoadMoreListener; the layout calls it through b.
 */
public interface OnLoadMoreListener extends b {
    void onLoadMore(RefreshLayout refreshLayout);

    @Override
    default void a(j refreshLayout) {
        onLoadMore((RefreshLayout) refreshLayout);
    }
}
