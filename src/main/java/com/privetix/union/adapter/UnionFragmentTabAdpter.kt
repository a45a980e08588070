/*
 * Serves pages straight from the given list by index and size; an index past the end fails in the
 * list lookup itself.
 */
package com.privetix.union.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * Pages of a tab screen; the list is the caller's, so fragments it adds show after
 * notifyDataSetChanged.
 */
class UnionFragmentTabAdpter(private val fragments: List<Fragment>, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
