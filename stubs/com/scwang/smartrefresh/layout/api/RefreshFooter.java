/*
 * The library's RefreshFooter has more members, such as getView and getSpinnerStyle.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Stand-in for SmartRefreshLayout's RefreshFooter: what the layout tells its footer.
 */
public interface RefreshFooter {
    /** the footer is pulled: percent of its height, offset in pixels */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** loading starts */
    void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight);

    /** loading ends; returns how long to keep the footer shown, in ms */
    int onFinish(RefreshLayout layout, boolean success);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** returns whether the footer shows the no-more-data state */
    boolean setNoMoreData(boolean noMoreData);
}
