package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Stand-in for SmartRefreshLayout's RefreshHeader under its shortened name: what the layout tells
 * its header.
 */
public interface g {
    /** the header is pulled: percent of its height, offset in pixels */
    void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** the refresh starts */
    void b(RefreshLayout layout, int height, int maxDragHeight);

    /** the refresh ends; returns how long to keep the header shown, in ms */
    int a(RefreshLayout layout, boolean success);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
