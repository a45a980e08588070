/*
 * Feeds a ViewPager from a map by copying its keys and values into two lists once, so titles and
 * fragments share the same positions.
 */
package com.privetix.uilibrary.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pages built from a title-to-fragment map, in the map's order; the keys are the page titles.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<String> titles;
    private final List<Fragment> fragments;

    public TabPagerAdapter(Map<String, ? extends Fragment> pages, FragmentManager fm) {
        super(fm);
        // A map's keySet and values iterate in the same order, so index i pairs a title with its
        // fragment. The order is fixed at construction, and later changes to the map are not seen.
        titles = new ArrayList<>(pages.keySet());
        fragments = new ArrayList<Fragment>(pages.values());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
