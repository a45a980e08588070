/*
 * Gives a ViewPager the result tab fragments by index from a fixed list; FragmentPagerAdapter
 * keeps each created fragment in the manager.
 */
package com.privetix.searchlibrary.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * The result tabs' pages, one fragment each.
 */
class ResultPagerAdapter(private val fragments: List<Fragment>, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
