package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.j;

/**
 * Stand-in for SmartRefreshLayout's OnLoadMoreListener under its shortened name.
 */
public interface b {
    void a(j refreshLayout);
}
