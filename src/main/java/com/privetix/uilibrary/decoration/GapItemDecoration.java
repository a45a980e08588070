/*
 * Works in two passes over the same rule: getItemOffsets pushes each gap row down by gapHeightAt,
 * and onDraw hands the subclass the rectangle this leaves above that row. Both ask hasGap, so they
 * agree on which rows get a gap.
 */
package com.privetix.uilibrary.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap above the first row and above each row that starts a new group, and lets the
 * subclass draw into it (a group heading such as an A-Z letter).
 */
public abstract class GapItemDecoration extends RecyclerView.ItemDecoration {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Whether the row at pos starts another group than the row at previousPos. */
    public abstract boolean needGapAt(int pos, int previousPos);

    public abstract int gapHeightAt(int pos);

    public abstract void drawGap(int left, int top, int right, int bottom, int position, Canvas c, Paint paint);

    private boolean hasGap(int pos) {
        // Position 0 always gets a gap; the pos > 0 check keeps needGapAt from being asked about a
        // negative position.
        return pos == 0 || (pos > 0 && needGapAt(pos, pos - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (pos != RecyclerView.NO_POSITION && hasGap(pos)) {
            outRect.top = gapHeightAt(pos);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos != RecyclerView.NO_POSITION && hasGap(pos)) {
                int bottom = child.getTop();
                // The gap sits just above the child, between the list's paddings: with height 40
                // and child top 140, drawGap gets top 100 and bottom 140.
                drawGap(left, bottom - gapHeightAt(pos), right, bottom, pos, c, paint);
            }
        }
    }
}
