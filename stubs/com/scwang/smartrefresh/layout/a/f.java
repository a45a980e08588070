package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Stand-in for SmartRefreshLayout's RefreshFooter under its shortened name: what the layout tells
 * its footer.
 */
public interface f {
    /** the footer is pulled: percent of its height, offset in pixels */
    void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** loading starts */
    void b(RefreshLayout layout, int height, int maxDragHeight);

    /** loading ends; returns how long to keep the footer shown, in ms */
    int a(RefreshLayout layout, boolean success);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** returns whether the footer shows the no-more-data state */
    boolean setNoMoreData(boolean noMoreData);
}
