/*
 * Maps one list of page sets onto a single run of ViewPager positions, each set's pages following
 * the previous set's. getCount, getPageEntity and getPageSetStartPosition all walk the list in the
 * same order, so a set's first position is the sum of the page counts before it. instantiateItem
 * asks the page found there for its view and adds it to the container. Every addPage calls
 * notifyDataSetChanged so the pager sees the new count.
 */
package com.privetix.emojikeyboard.emotion.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.privetix.emojikeyboard.emotion.data.EmoticonPageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over the pages of its page sets, one set after another.
 */
public class EmoticonPageSet extends PagerAdapter {

    /**
     * Page sets in pager order; getPageSetList returns this list itself.
     */
    private final List<com.privetix.emojikeyboard.emotion.data.EmoticonPageSet> pageSets = new ArrayList<>();

    public void addPage(com.privetix.emojikeyboard.emotion.data.EmoticonPageSet pageSet) {
        pageSets.add(pageSet);
        notifyDataSetChanged();
    }

    public List<com.privetix.emojikeyboard.emotion.data.EmoticonPageSet> getPageSetList() {
        return pageSets;
    }

    /**
     * The pager position of the first page of pageSet.
     */
    public int getPageSetStartPosition(com.privetix.emojikeyboard.emotion.data.EmoticonPageSet pageSet) {
        int position = 0;
        for (com.privetix.emojikeyboard.emotion.data.EmoticonPageSet set : pageSets) {
            if (set == pageSet) {
                // Sets are compared by identity. With sets of 3 and 2 pages, the second starts at
                // 3; a set not in the list gives 0, the first page.
                return position;
            }
            position += set.getPageCount();
        }
        return 0;
    }

    private EmoticonPageEntity getPageEntity(int position) {
        for (com.privetix.emojikeyboard.emotion.data.EmoticonPageSet set : pageSets) {
            // Subtracts each set's count until position falls inside one: over sets of 3 and 2
            // pages, position 4 becomes page 1 of the second set.
            if (position < set.getPageCount()) {
                return set.getPageEntityList().get(position);
            }
            position -= set.getPageCount();
        }
        return null;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (com.privetix.emojikeyboard.emotion.data.EmoticonPageSet set : pageSets) {
            count += set.getPageCount();
        }
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getPageEntity(position).instantiateItem(container, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Views are keyed by themselves, so the object from instantiateItem is the view to remove
        // and to match in isViewFromObject.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
