/*
 * Hosts three child pages in a ViewPager, with a MagicIndicator CommonNavigator tab strip whose
 * labels come from mTitles. onViewCreated creates the pager adapter, then builds the navigator,
 * then fills the fragment list. mFragment and mCurTab are shared state: the tab callbacks,
 * onResume and selectUnionSquareFragment all read or write them. Loading is delegated by
 * startRequestData to the child at the current tab, while refreshPage fans out to every child.
 */
package com.privetix.community.fragment.union

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.community.R
import com.privetix.community.adapter.CommunityTabAdpter
import com.privetix.community.adapter.OnItemClickListener
import com.privetix.community.adapter.CommunityNavigatorAdapter
import com.privetix.community.fragment.dynamic.BBSDynamicFragment
import com.privetix.community.fragment.dynamic.BaseDynamicFragment
import com.privetix.skeleton.module.dynamic.entity.DynamicTopicEntity
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import kotlinx.android.synthetic.main.community_fragment_union.*

/**
 * 公会
 */
class UnionFragment : BaseDynamicFragment() {

    // Tab labels handed to CommunityNavigatorAdapter, with ids 1 to 3 in display order.
    val mTitles by lazy {
        val titles = ArrayList<DynamicTopicEntity>()
        titles.add(DynamicTopicEntity(1, "热门招聘"))
        titles.add(DynamicTopicEntity(2, "简历广场"))
        titles.add(DynamicTopicEntity(3, "公会广场"))
        titles
    }

    // Children in pager order, held by reference by mApapter, so adding to this list and then
    // calling notifyDataSetChanged updates the pager.
    var mFragment: ArrayList<BaseDynamicFragment> = ArrayList()
    // Index of the selected tab; it lives on the fragment instance, so it survives view recreation
    // and initFragments restores it.
    var mCurTab = 0

    var tabNavigator: CommonNavigator? = null
    var mApapter: CommunityTabAdpter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater?.inflate(R.layout.community_fragment_union, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
    }

    fun initView() {
        // The adapter is created over the still-empty list; initFragments fills it afterwards.
        mApapter = CommunityTabAdpter(mFragment, childFragmentManager)

        fragment_viewpage.adapter = mApapter
        initMagicIndicator()
        initFragments()
    }

    fun initMagicIndicator() {
        tabNavigator = CommonNavigator(activity)

        tabNavigator?.scrollPivotX = 0.65f
        val adapter = CommunityNavigatorAdapter(activity, mTitles)
            .setPadding(28, 28)
        adapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(index: Int) {
                // A tap only moves the pager; the page load happens in onPageSelected once the
                // pager reports the change.
                fragment_viewpage?.setCurrentItem(index)
            }
        })
        tabNavigator?.adapter = adapter
        fragment_tab_indicator.navigator = tabNavigator
        // Keep the indicator and the pager in step; a selected tab loads its page
        ViewPagerHelper.bind(fragment_tab_indicator, fragment_viewpage, object : ViewPagerHelper.OnPageSelectedListener {

            override fun onPageSelected(index: Int) {
                mCurTab = index
                mFragment[index].startRequestData()
            }

        })
        fragment_tab_indicator.onPageSelected(0)
    }

    fun initFragments() {
        // Guard so a recreated view reuses the existing children instead of appending three more.
        if (mFragment.size == 0) {
            var fragment: BaseDynamicFragment = UnionTabFragment.getInstance(UnionTabFragment.UNION_SQUARE)
            mFragment.add(fragment)
            fragment = BBSDynamicFragment.getInstance(BBSDynamicFragment.defaultDynamicType())
            mFragment.add(fragment)
            fragment = UnionTabFragment.getInstance(UnionTabFragment.UNION_HOST)
            mFragment.add(fragment)
        }
        mApapter?.notifyDataSetChanged()
        // Jumps without animation to the stored tab, for example 2 when selectUnionSquareFragment
        // ran before the view existed, then loads that child directly.
        fragment_viewpage.setCurrentItem(mCurTab, false)
        mFragment[mCurTab].startRequestData()
    }

    override fun onResume() {
        super.onResume()
        startRequestData()
    }

    override fun startRequestData() {
        if (mFragment.size != 0) {
            // Clamps to the last child, so mCurTab 5 with three children loads index 2.
            val index = if (mCurTab > mFragment.size - 1) mFragment.size - 1 else mCurTab
            mFragment[index].startRequestData()
        }
    }

    fun selectUnionSquareFragment() {
        // Stored first so that, if the children do not exist yet, initFragments later opens tab 2.
        mCurTab = 2
        if (mFragment.size != 0) {
            fragment_tab_indicator.onPageSelected(2)
            fragment_viewpage.setCurrentItem(2, false)
        }
    }

    override fun refreshPage() {
        // Every child refreshes, not only the visible one.
        for (f in mFragment) {
            f.refreshPage()
        }
    }

    companion object {
        fun getInstance(): UnionFragment {
            return UnionFragment()
        }
    }
}
