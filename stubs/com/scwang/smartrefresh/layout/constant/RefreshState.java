/*
 * The library has more states, such as ReleaseToRefresh.
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for SmartRefreshLayout's RefreshState: what the stand-in layout is doing.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    Refreshing,
    PullUpToLoad,
    Loading
}
