/*
 * Each layout pass detaches every view and then lays out every adapter item. Each item is measured
 * and placed after the previous one on the current line, and the tallest item of a line sets where
 * the next line starts. Nothing is left out for being off screen, so auto-measure lets the
 * RecyclerView size itself around all the lines.
 */
package com.privetix.commonuilibrary.recyclerview.manager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays items out left to right, starting a new line when the next one does not fit. It does not
 * scroll; its content height lets the RecyclerView wrap all lines.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    private int contentHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Detached views go to the scrap, so getViewForPosition can hand the same views back
        // without inflating them again.
        detachAndScrapAttachedViews(recycler);
        int lineStart = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int left = lineStart;
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;
            // The check on left keeps an item wider than the whole line from first opening an
            // empty line. Example: with 300 px free and three items 120 px wide and 40 px tall,
            // the third item would end at 360 > 300. It moves to the start of the next line, at
            // top 40.
            if (left + width > right && left > lineStart) {
                left = lineStart;
                top += lineHeight;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(child, left, top, left + width, top + height);
            left += width;
            lineHeight = Math.max(lineHeight, height);
        }
        // With no items, top is still the top padding and lineHeight is 0, so the height is 0.
        contentHeight = top + lineHeight - getPaddingTop();
    }

    /**
     * Height of all lines from the last layout, without padding.
     */
    public int getContentHeight() {
        return contentHeight;
    }
}
