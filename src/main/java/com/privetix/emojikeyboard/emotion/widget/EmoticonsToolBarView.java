/*
 * A HorizontalScrollView that holds the page-set buttons, with the listener type that reports
 * their clicks and selections.
 */
package com.privetix.emojikeyboard.emotion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.privetix.emojikeyboard.emotion.data.EmoticonPageSet;

/**
 * The strip of page-set buttons under the emoticon pager.
 */
public class EmoticonsToolBarView extends HorizontalScrollView {

    public EmoticonsToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Callbacks tied to page sets; which event causes each is set by whoever calls them.
     */
    public interface OnToolBarListener {

        /** a page set's button was clicked */
        void onPageSetChanged(EmoticonPageSet pageSet);

        void onPageSetSelected(EmoticonPageSet pageSet);
    }
}
