package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.a.g;

/**
 * Stand-in for SmartRefreshLayout's RefreshHeader; its members are the shortened ones of g.
 */
public interface RefreshHeader extends g {
}
