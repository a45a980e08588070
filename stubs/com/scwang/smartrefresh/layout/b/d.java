package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.j;

/**
 * Stand-in for SmartRefreshLayout's OnRefreshListener under its shortened name.
 */
public interface d {
    void a_(j refreshLayout);
}
