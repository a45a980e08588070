/*
 * Reports bottom-reached by comparing the scroll offset plus the viewport height with the first
 * child's height.
 */
package com.privetix.uilibrary.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that tells whether it is scrolled to its bottom.
 */
public class ScrollStateScrollView extends ScrollView {

    public ScrollStateScrollView(Context context) {
        super(context);
    }

    public ScrollStateScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getReachBottom() {
        View child = getChildAt(0);
        // With no child the view counts as at the bottom. Example: scrollY 600 plus height 400
        // against a child 1000 tall returns true.
        return child == null || getScrollY() + getHeight() >= child.getHeight();
    }
}
