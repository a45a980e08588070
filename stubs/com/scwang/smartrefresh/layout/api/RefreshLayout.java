package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.a.j;

/**
 * Stand-in for SmartRefreshLayout's RefreshLayout; its members are the shortened ones of j.
 */
public interface RefreshLayout extends j {
}
