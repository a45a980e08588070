package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.a.f;

/**
 * Stand-in for SmartRefreshLayout's RefreshFooter; its members are the shortened ones of f.
 */
public interface RefreshFooter extends f {
}
