/*
 * Feeds the personal page's ViewPager from its own title and fragment lists, which setData refills
 * together.
 */
package com.privetix.usercenter.module.page.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.privetix.base.view.fragment.BaseFragment

/**
 * The personal page's tabs: titles and fragments replaced as a whole by setData.
 */
class PageViewPagerFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val titles = ArrayList<String>()
    private val fragments = ArrayList<BaseFragment>()

    /**
     * Copies the elements of the given lists, so later changes to the caller's lists do not reach
     * the pager until the next setData.
     */
    fun setData(titleList: List<String>, fragmentList: List<BaseFragment>) {
        titles.clear()
        titles.addAll(titleList)
        fragments.clear()
        fragments.addAll(fragmentList)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * titles is indexed directly, so it must hold at least as many entries as fragments.
     */
    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
