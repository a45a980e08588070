/*
 * Draws the page dots of an emoticon pager from two drawables read from its attributes. Dot views
 * are rebuilt only when the page count changes and otherwise reused; each call then marks the
 * current page's dot.
 */
package com.privetix.emojikeyboard.emotion.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privetix.emojikeyboard.R;
import com.privetix.emojikeyboard.emotion.data.EmoticonPageSet;

/**
 * One dot per page of the current page set; the current page's dot uses bmpSelect, the others
 * bmpNomal.
 */
public class EmoticonsIndicatorView extends LinearLayout {

    private final int normalResId;
    private final int selectResId;

    public EmoticonsIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EmoticonsIndicatorView);
        // Missing attributes give 0, which leaves those dots without an image.
        normalResId = a.getResourceId(R.styleable.EmoticonsIndicatorView_bmpNomal, 0);
        selectResId = a.getResourceId(R.styleable.EmoticonsIndicatorView_bmpSelect, 0);
        // The TypedArray is recycled once both ids are read.
        a.recycle();
    }

    /**
     * A page set of itemCount pages is shown, from its first page.
     */
    public void showIndicator(int itemCount, EmoticonPageSet pageSet) {
        moveIndicator(itemCount, 0, pageSet);
    }

    /**
     * Page currentIndex of a page set of pageSize pages is shown.
     */
    public void moveIndicator(int pageSize, int currentIndex, EmoticonPageSet pageSet) {
        // Same count as before means the dots are reused and only their images change.
        if (getChildCount() != pageSize) {
            removeAllViews();
            // Each dot gets the margin on both sides, so neighbours are two margins apart.
            int margin = getResources().getDimensionPixelSize(R.dimen.indicator_margin);
            for (int i = 0; i < pageSize; i++) {
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.leftMargin = margin;
                params.rightMargin = margin;
                addView(new ImageView(getContext()), params);
            }
        }
        // A currentIndex outside 0..pageSize-1 leaves every dot normal. With 0 or 1 pages the view
        // is then made INVISIBLE, not GONE, so it keeps its space.
        for (int i = 0; i < pageSize; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == currentIndex ? selectResId : normalResId);
        }
        // a single page needs no dots
        setVisibility(pageSize > 1 ? VISIBLE : INVISIBLE);
    }
}
