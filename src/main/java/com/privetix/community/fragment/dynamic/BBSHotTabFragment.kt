/*
 * Hosts a tab strip of topic pages: a view pager plus an indicator, both filled from a topic list
 * that the presenter loads. Once the view exists, the pager gets an empty adapter and the topics
 * are requested. The first successful showData adds the titles, builds the indicator, creates one
 * BBSDynamicFragment per topic and selects page 0. Loading, error and network states are drawn
 * only while no pages exist. Refreshes, data requests and tag updates are passed on to the child
 * pages.
 */
package com.privetix.community.fragment.dynamic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.community.R
import com.privetix.community.activity.DynamicTopicActivity
import com.privetix.community.adapter.CommunityTabAdpter
import com.privetix.community.adapter.OnItemClickListener
import com.privetix.community.adapter.CommunityNavigatorAdapter
import com.privetix.community.interfaces.IBBSHotTabFragmentView
import com.privetix.community.presenter.BBSHotTabFragmentPresenter
import com.privetix.skeleton.module.dynamic.entity.DynamicTopicEntity
import com.privetix.uilibrary.dynamic.delegate.BaseDynamicDelegate
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import kotlinx.android.synthetic.main.community_fragment_hot_tab.*

class BBSHotTabFragment : BaseDynamicFragment(),IBBSHotTabFragmentView {

    // The presenter is created on first use and attached to this view and its lifecycle listener,
    // so the first request in onViewCreated also wires it up.
    val mPresenter: BBSHotTabFragmentPresenter by lazy {
        val presenter = BBSHotTabFragmentPresenter()
        presenter.attach(getLifecycleListener(), this)
        return@lazy presenter
    }

    var mApapter: CommunityTabAdpter? = null
    var tabNavigator: CommonNavigator? = null
    // Holds the last selected pager position. refreshPage clamps it in case the page list has
    // shrunk.
    var mCurTab = 0

    // mFragment and mTitles are filled in the same loop, so page i always belongs to topic
    // mTitles[i].
    var mFragment = ArrayList<BaseDynamicFragment>()
    val mTitles = ArrayList<DynamicTopicEntity>()

    companion object {
        val CUR_TAB = "cur_community_tab"
        fun getInstance(): BBSHotTabFragment {
            return BBSHotTabFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater?.inflate(R.layout.community_fragment_hot_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initView has to run first, so the pager already has an adapter when showData notifies
        // it.
        initView()
        mPresenter.requestDynamicTopic()
    }

    fun initView() {
        this.mApapter = CommunityTabAdpter(mFragment, childFragmentManager)
        fragment_viewpage.adapter = mApapter
    }

    fun initMagicIndicator() {
        tabNavigator = CommonNavigator(activity)
        tabNavigator?.scrollPivotX = 0.65f
        var adapter = CommunityNavigatorAdapter(activity, mTitles).setPadding(19, 19)
        adapter?.mOnItemClickListener = object : OnItemClickListener {
            override fun onItemClick(index: Int) {
                this@BBSHotTabFragment.fragment_viewpage?.currentItem = index
            }
        }
        tabNavigator?.adapter = adapter
        fragment_tab_indicator.navigator = tabNavigator

        // On every page change the position is stored and that page is refreshed.
        ViewPagerHelper.bind(fragment_tab_indicator, fragment_viewpage, object : ViewPagerHelper.OnPageSelectedListener {
            override fun onPageSelected(position: Int) {
                mCurTab = position
                this@BBSHotTabFragment.mFragment.get(position).refreshPage()
            }
        })

        // Marks the first tab as selected on the indicator; showData moves the pager itself to
        // page 0 afterwards.
        fragment_tab_indicator.onPageSelected(0)
    }

    override fun showData(data: List<DynamicTopicEntity>) {
        // Data is applied only while no pages exist, so a repeated response does not add duplicate
        // tabs.
        if (isShowErrorStatus()) {
            mTitles.addAll(data)
            initMagicIndicator()
            mTitles.forEach {
                val fragment = BBSDynamicFragment.getInstance(it.id)
                // A topic title tapped inside a page jumps to that topic's tab when there is one.
                fragment?.setOnTitleClickListener(object: BaseDynamicDelegate.OnTitleClickListener {
                    override fun onClick4(topic: DynamicTopicEntity) {
                        finTitleIdex(topic)
                    }

                })
                mFragment.add(fragment)
            }
            mApapter?.notifyDataSetChanged()
            fragment_viewpage.setCurrentItem(0, false)
            mFragment.get(0).refreshPage()
        }
    }

    override fun showLoadErr(isShow: Boolean, code: Int) {
        if (isShowErrorStatus()) {
            loadLayout?.showLoadError(code, View.OnClickListener {
                mPresenter.requestDynamicTopic()
            })
        }
    }

    // Showing the loading status is limited to the empty state, but hiding it happens in every
    // case.
    override fun showLoading(isShow: Boolean) {
        if (isShow) {
            if (isShowErrorStatus())
                loadLayout?.showLoadingStatus()
        } else
            loadLayout.hideStatus()
    }

    override fun showNetErr() {
        if (isShowErrorStatus()) {
            loadLayout?.showNetworkError(View.OnClickListener {
                mPresenter.requestDynamicTopic()
            }, true)
        }
    }

    // Status views are only shown while no tab pages exist yet
    fun isShowErrorStatus() : Boolean {
        return mFragment.size <= 0
    }

    // Searches the titles linearly for the topic's id. With ids [3, 7], topic 7 selects tab 1
    // without animation; topic 9 falls through and opens DynamicTopicActivity instead.
    fun finTitleIdex(entity: DynamicTopicEntity) {
        var size = mTitles.size - 1
        // With no titles the size is -1, so the search is skipped and the activity opens.
        if (size >= 0) {
            for (index in 0..size) {
                if (Integer.valueOf(entity.id).equals(mTitles.get(index).id)) {
                    fragment_viewpage.setCurrentItem(index, false)
                    return;
                }
            }
        }

        DynamicTopicActivity.start(activity, entity.id, entity.name)
    }

    override fun refreshPage() {
        if (mFragment.size != 0){
            // With mCurTab 5 and three pages, the index is clamped to 2.
            var index = if (mCurTab > mFragment.size - 1) mFragment.size - 1 else mCurTab
            mFragment[index].refreshPage()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshPage()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying both lists makes isShowErrorStatus true again, so a recreated view rebuilds its
        // tabs from the next response.
        mFragment.clear()
        mTitles.clear()
    }

    override fun startRequestData() {
        // Each child page starts its own request.
        for (fragment in mFragment) {
            fragment.startRequestData()
        }
    }

    // Every existing page receives the new tag id; pages created later do not get it from here.
    fun updateTag(tagID: Int) {
        for (fragment in mFragment) {
            fragment.updateTagId(tagID)
        }
    }

}
