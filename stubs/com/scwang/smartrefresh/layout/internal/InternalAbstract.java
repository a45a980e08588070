/*
 * The library's InternalAbstract implements RefreshInternal, but this one implements no refresh
 * interface, so a subclass is a header or footer only if it implements RefreshHeader or
 * RefreshFooter itself.
 */
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Stand-in for SmartRefreshLayout's InternalAbstract: the base view of a header or footer, whose
 * callbacks do nothing until a subclass overrides them.
 */
public abstract class InternalAbstract extends RelativeLayout {

    protected InternalAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
    }

    /**
     * The header or footer hides at once.
     */
    public int onFinish(RefreshLayout layout, boolean success) {
        return 0;
    }

    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }

    /**
     * A plain header or footer has no no-more-data state.
     */
    public boolean setNoMoreData(boolean noMoreData) {
        return false;
    }
}
