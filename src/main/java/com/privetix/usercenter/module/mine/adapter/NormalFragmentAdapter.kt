/*
 * Feeds a ViewPager from two parallel lists, fragments and titles, which setData swaps together
 * before telling the pager to refresh.
 */
package com.privetix.usercenter.module.mine.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/** Pager adapter over a fixed list of fragments, with one tab title per fragment. */
class NormalFragmentAdapter(fm: FragmentManager, private var fragments: List<Fragment> = ArrayList(),
                            private var titles: List<String> = ArrayList()) : FragmentPagerAdapter(fm) {

    /**
     * Stores the lists it is given rather than copies of them.
     */
    fun setData(titles: List<String>, fragments: List<Fragment>) {
        this.titles = titles
        this.fragments = fragments
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * A position past the end of titles gives a null title instead of an exception, so titles may
     * be shorter than fragments.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
