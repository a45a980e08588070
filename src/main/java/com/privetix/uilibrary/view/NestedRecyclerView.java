/*
 * RecyclerView that sizes itself from its FlowLayoutManager's content height so it can sit inside
 * scrolling parents; the layout manager must be a FlowLayoutManager or the cast throws.
 */
package com.privetix.uilibrary.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.privetix.commonuilibrary.recyclerview.manager.FlowLayoutManager;

public class NestedRecyclerView extends RecyclerView {
    public NestedRecyclerView(Context context) {
        super(context);
    }

    public NestedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The default measurement runs first and is then replaced by setMeasuredDimension below.
        super.onMeasure(widthSpec,heightSpec);
        FlowLayoutManager manager = (FlowLayoutManager)getLayoutManager();
        int widthMode = MeasureSpec.getMode(widthSpec);
        int widthSize = MeasureSpec.getSize(widthSpec);
        int heightMode = MeasureSpec.getMode(heightSpec);
        int heightSize = MeasureSpec.getSize(heightSpec);
        int recyclerViewWidth;
        // AT_MOST and UNSPECIFIED both take the full screen width, not the parent's limit.
        if (widthMode != MeasureSpec.EXACTLY) {
            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            recyclerViewWidth = displayMetrics.widthPixels;
        } else {
            recyclerViewWidth = widthSize;
        }
        int recyclerViewHeight;
        if (heightMode != MeasureSpec.EXACTLY) {
            // Content height plus vertical padding, for example 300 + 8 + 8 = 316; an AT_MOST
            // limit is not applied.
            recyclerViewHeight = manager.getContentHeight() + getPaddingTop() + getPaddingBottom();
        } else {
            recyclerViewHeight = heightSize;
        }
        setMeasuredDimension(recyclerViewWidth, recyclerViewHeight);
    }
}
