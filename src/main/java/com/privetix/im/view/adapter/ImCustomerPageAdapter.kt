/*
 * Backs a ViewPager with a fragment list and a parallel title list, and setData swaps both
 * together.
 */
package com.privetix.im.view.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * The customer pages, one per sort tab, with their titles.
 */
class ImCustomerPageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private var titles: List<String> = emptyList()
    private var fragments: List<Fragment> = emptyList()

    /**
     * Titles must cover every fragment position, because the page count comes from the fragments
     * alone; before the first call there are no pages.
     */
    fun setData(titles: List<String>, fragments: List<Fragment>) {
        this.titles = titles
        this.fragments = fragments
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
