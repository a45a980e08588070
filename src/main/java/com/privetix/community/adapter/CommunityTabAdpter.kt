/*
 * Feeds the pager one fragment per position straight from the given list. The list is held by
 * reference, so getCount follows its current size. FragmentPagerAdapter calls getItem only for
 * positions it has no fragment for yet.
 */
package com.privetix.community.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.privetix.community.fragment.dynamic.BaseDynamicFragment

/** Pages of a community tab: one fragment per topic, read from the list as it is now. */
class CommunityTabAdpter(private val fragments: List<BaseDynamicFragment>, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
