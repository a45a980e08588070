/*
 * Reserves space after items in getItemOffsets and paints it in onDraw, which runs before the
 * items are drawn. Both methods use hasDivider and isUnderItem, so the offsets and the painting
 * agree on which items get a gap and on which side. Sizes are kept in pixels; density is stored
 * only to turn setMargin's dp into pixels.
 */
package com.privetix.commonuilibrary.recyclerview.decoration;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A coloured gap after every item but the last. Orientation 0 puts it under each item (vertical
 * lists), any other value to the right of each item; -1 follows the LinearLayoutManager's
 * orientation.
 */
public class LinearDividerDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int size;
    private final float density;
    private final Paint paint = new Paint();
    private int margin;

    /**
     * Size in dp.
     */
    public LinearDividerDecoration(Context context, int orientation, int size, int color) {
        // Example: 1 dp at a density of 2.75 rounds to 3 px.
        this(orientation, Math.round(size * context.getResources().getDisplayMetrics().density), color,
                context.getResources().getDisplayMetrics().density);
    }

    LinearDividerDecoration(int orientation, int sizePx, int color) {
        // With no Context here, the density comes from the system resources. It is used only by
        // setMargin.
        this(orientation, sizePx, color, Resources.getSystem().getDisplayMetrics().density);
    }

    private LinearDividerDecoration(int orientation, int sizePx, int color, float density) {
        this.orientation = orientation;
        this.size = sizePx;
        this.density = density;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Margin in dp at both ends of each divider.
     */
    public LinearDividerDecoration setMargin(int margin) {
        // Example: a margin of 16 at a density of 3 trims 48 px from each end of every divider.
        // The offsets stay the same.
        this.margin = Math.round(margin * density);
        return this;
    }

    private boolean isUnderItem(RecyclerView parent) {
        if (orientation == -1) {
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            // GridLayoutManager is a LinearLayoutManager, so grids follow their orientation too.
            // Any other layout manager, or none at all, gets dividers under the items.
            return !(manager instanceof LinearLayoutManager)
                    || ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.VERTICAL;
        }
        return orientation == 0;
    }

    private boolean hasDivider(View view, RecyclerView parent, int itemCount) {
        int position = parent.getChildAdapterPosition(view);
        // state.getItemCount() counts the adapter's items for this layout pass. Example: with 5
        // items, positions 0 to 3 get a gap and position 4 does not. A view being removed has
        // NO_POSITION and gets no gap.
        return position != RecyclerView.NO_POSITION && position < itemCount - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent, state.getItemCount())) {
            outRect.set(0, 0, 0, 0);
        } else if (isUnderItem(parent)) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With a fully transparent colour the offsets still leave the gap; only the painting is
        // skipped.
        if (paint.getAlpha() == 0) {
            return;
        }
        boolean underItem = isUnderItem(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent, state.getItemCount())) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (underItem) {
                // The position adds the item's bottom margin and current translation, so the
                // divider moves with the item during animations.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                // The divider spans the list's width inside its padding, shortened by the margin
                // at each end.
                c.drawRect(parent.getPaddingLeft() + margin, top,
                        parent.getWidth() - parent.getPaddingRight() - margin, top + size, paint);
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop() + margin,
                        left + size, parent.getHeight() - parent.getPaddingBottom() - margin, paint);
            }
        }
    }
}
