/*
 * Extends ViewPager to report, for each shown position, which page set it belongs to and which
 * page of that set it is. setAdapter and every page selection call onPageShown, which walks the
 * adapter's sets as the adapter does. currentPageSet remembers the last set, so onIndicatorChanged
 * fires only when the set changes, while onIndicatorRangeChanged fires for every shown page.
 */
package com.privetix.emojikeyboard.emotion.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.privetix.emojikeyboard.emotion.data.EmoticonPageSet;

/**
 * The pager of emoticon pages. It tells its listener which page set and which of its pages is
 * shown, for the indicator.
 */
public class EmoticonsFuncView extends ViewPager {

    /**
     * Kept as its own field so its page-set methods can be called without casting getAdapter().
     */
    private com.privetix.emojikeyboard.emotion.adapter.EmoticonPageSet pageSetAdapter;
    private OnIndicatorListener indicatorListener;
    private EmoticonPageSet currentPageSet;

    public EmoticonsFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageShown(position);
            }
        });
    }

    public void setAdapter(com.privetix.emojikeyboard.emotion.adapter.EmoticonPageSet adapter) {
        pageSetAdapter = adapter;
        // Cleared so the first page shown with the new adapter always counts as a new set.
        currentPageSet = null;
        super.setAdapter(adapter);
        // onPageSelected does not report the starting page, so it is reported here.
        onPageShown(getCurrentItem());
    }

    public void setCurrentPageSet(EmoticonPageSet pageSet) {
        if (pageSetAdapter != null) {
            // A set not in the adapter starts at 0, so the pager goes to the first page.
            setCurrentItem(pageSetAdapter.getPageSetStartPosition(pageSet));
        }
    }

    public void setOnIndicatorListener(OnIndicatorListener listener) {
        indicatorListener = listener;
    }

    private void onPageShown(int position) {
        if (pageSetAdapter == null) {
            return;
        }
        int start = 0;
        for (EmoticonPageSet pageSet : pageSetAdapter.getPageSetList()) {
            int count = pageSet.getPageCount();
            // With sets of 3 and 2 pages, position 4 falls in the second set at index 4 - 3 = 1. A
            // position past all sets reports nothing.
            if (position < start + count) {
                boolean changed = pageSet != currentPageSet;
                currentPageSet = pageSet;
                if (indicatorListener != null) {
                    // onIndicatorChanged comes before onIndicatorRangeChanged, so the listener can
                    // rebuild for the new set before moving to the page.
                    if (changed) {
                        indicatorListener.onIndicatorChanged(count, pageSet);
                    }
                    indicatorListener.onIndicatorRangeChanged(count, position - start, pageSet);
                }
                return;
            }
            start += count;
        }
    }

    public interface OnIndicatorListener {

        /** another page set, of itemCount pages, is shown */
        void onIndicatorChanged(int itemCount, EmoticonPageSet pageSet);

        /** page currentIndex of the page set's pageSize pages is shown */
        void onIndicatorRangeChanged(int pageSize, int currentIndex, EmoticonPageSet pageSet);
    }
}
