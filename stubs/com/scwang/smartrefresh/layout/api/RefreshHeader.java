/*
 * The library's RefreshHeader has more members, such as getView and getSpinnerStyle.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Stand-in for SmartRefreshLayout's RefreshHeader: what the layout tells its header.
 */
public interface RefreshHeader {
    /** the header is pulled: percent of its height, offset in pixels */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** the refresh starts */
    void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight);

    /** the refresh ends; returns how long to keep the header shown, in ms */
    int onFinish(RefreshLayout layout, boolean success);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
