/*
 * Shows five resume tabs in a ViewPager with a MagicIndicator tab strip, and moves resume items
 * between those tabs in response to view-contract callbacks. EventBus registration happens in
 * onCreate and is removed in onDestroy, and each received ResumeManageEvent is passed to the
 * presenter. The action bar's right text opens a position filter popup. Picking an entry stores
 * its id in mPositionId, updates the label and asks every tab fragment to request its data again.
 * The position list is loaded through the presenter only while the cached positionList is empty.
 */
package com.privetix.union.activity

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import com.privetix.base.view.activity.BaseActivity
import com.privetix.base.view.fragment.BaseFragment
import com.privetix.commonuilibrary.recyclerview.decoration.ColorDividerDecoration
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.union.event.ResumeManageEvent
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import com.privetix.union.R
import com.privetix.union.adapter.ResumeManagerNavigatorAdapter
import com.privetix.union.adapter.UnionFragmentTabAdpter
import com.privetix.union.contract.ResumeManagerContract
import com.privetix.union.dialog.FilterFullPopWindow
import com.privetix.union.fragment.ResumeManageFragment
import com.privetix.union.presenter.ResumeManagerPresenter
import com.welretra.tools.bus.EventBusUtils
import me.drakeet.multitype.Items
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ResumeManageActivity : BaseActivity(), ResumeManagerContract.IResumeManagerView, FilterFullPopWindow.OnPositionSelectListener {

    private var mAdapter: UnionFragmentTabAdpter? = null
    /**
     * 0 means no position filter, as set by onSelectAll; otherwise it holds the id picked in the
     * popup.
     */
    var mPositionId = 0
    /**
     * Created on the first popup show, then reused with fresh data on each later show.
     */
    private var mFilterPopWindow: FilterFullPopWindow? = null

    private val tabNavigator by lazy {
        CommonNavigator(this)
    }

    /**
     * The order of entries is the tab order, indices 0 to 4. refreshResumeList casts every entry
     * to ResumeManageFragment, so each added fragment must be one or the cast throws.
     */
    private val mFragment = arrayListOf<BaseFragment>()
    private val mTitles by lazy {
        TitlesFactory()
    }
    /**
     * Attached to this view on first access, which is the first filter click or the first event
     * received.
     */
    private val presenter by lazy {
        ResumeManagerPresenter().apply {
            attach(lifecycleListener, this@ResumeManageActivity)
        }
    }

    private val mUnInterviewFragment by lazy {
        UnInterviewFragmentFactory()
    }
    private val mInterviewFragment by lazy {
        InterviewFragmentFactory()
    }
    private val mInvitedFragment by lazy {
        InvitedFragmentFactory()
    }
    private val mInappropriateFragment by lazy {
        InappropriateFragmentFactory()
    }

    private val mPassFragment by lazy {
        PassFragmentFactory()
    }

    /**
     * Cached position entries. While empty, a filter click also triggers loadPositionList.
     */
    private val positionList = Items()
    private val loadingDialog by lazy {
        SkeletonLocator.getComponent().toolsModule().toolsBrowser.createProgressDialog(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.union_activity_resume_manager)
        initView()
        initActionBar()
        registerResumeEvent()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterResumeEvent()
    }

    fun initView() {
        // The adapter receives mFragment while it is still empty. initFragments fills it
        // afterwards and notifies the adapter.
        mAdapter = UnionFragmentTabAdpter(mFragment, supportFragmentManager)
        findViewById<ViewPager>(R.id.fragment_viewpage)!!.adapter = mAdapter
        initMagicIndicator()
        initFragments()
    }

    private fun initMagicIndicator() {
        tabNavigator.scrollPivotX = 0.65f
        tabNavigator.adapter = ResumeManagerNavigatorAdapter(mTitles, findViewById<ViewPager>(R.id.fragment_viewpage)!!)
        tabNavigator.isAdjustMode = false
        // A limit of 5 on each side covers the four other pages, so no tab fragment is destroyed
        // while swiping.
        findViewById<ViewPager>(R.id.fragment_viewpage)!!.offscreenPageLimit = 5
        findViewById<MagicIndicator>(R.id.fragment_tab_indicator)!!.let {
            it.navigator = tabNavigator
            // Binding keeps swipes and tab clicks in sync. onPageSelected(0) then marks the first
            // tab before any swipe happens.
            ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.fragment_tab_indicator)!!, findViewById<ViewPager>(R.id.fragment_viewpage)!!)
            it.onPageSelected(0)
        }
    }

    private fun initFragments() {
        mFragment.add(mUnInterviewFragment)
        mFragment.add(mInterviewFragment)
        mFragment.add(mInvitedFragment)
        mFragment.add(mInappropriateFragment)
        mFragment.add(mPassFragment)
        // Required because the list was empty when the adapter was attached; without it the pager
        // would show no pages.
        mAdapter?.notifyDataSetChanged()
        findViewById<ViewPager>(R.id.fragment_viewpage)!!.setCurrentItem(0, false)
    }

    override fun getTitleText(): String = "简历管理"

    private fun initActionBar() {
        getActionBarView()?.let {
            // The popup opens at once with whatever is cached. If nothing is cached, the load
            // starts, and showPositionFilter later appends the result and shows the popup again
            // with it.
            it.setRightText("全部")?.setRightClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    showFilterPopupWindow(positionList)
                    if (positionList.isEmpty()) {
                        presenter.loadPositionList()
                    }
                }
            })
        }
    }

    override fun showPositionFilter(list: Items) {
        positionList.addAll(list)
        showFilterPopupWindow(list)
    }

    override fun showLoading() {
        loadingDialog.showLoadingWithMessage("正在加载，请稍后")
    }

    override fun dismissLoading() {
        loadingDialog.cancel()
    }

    fun registerResumeEvent() {
        // The check prevents a second registration of the same subscriber if this is called again.
        if (!EventBusUtils.isRegistered(this)) {
            EventBusUtils.register(this)
        }
    }

    fun unregisterResumeEvent() {
        if (EventBusUtils.isRegistered(this)) {
            EventBusUtils.unregister(this)
        }
    }

    private fun showFilterPopupWindow(list: Items) {
        // The divider decoration is added only on creation, so repeated shows don't stack
        // dividers.
        if (mFilterPopWindow == null) {
            mFilterPopWindow = FilterFullPopWindow(this).apply {
                this.setOnPositionSelectListener(this@ResumeManageActivity)
            }
            val decoration = ColorDividerDecoration(this, 0, 1, resources.getColor(R.color.sub_line_color))
            mFilterPopWindow?.setItemDecoration(decoration)
        }
        mFilterPopWindow?.setData(list)
        mFilterPopWindow?.showAsDropDown(getActionBarView())
    }

    override fun onSelectAll() {
        mPositionId = 0
        getActionBarView()?.setRightText("全部")
        refreshResumeList()
    }

    override fun onSelectPosition(positionId: Int, positionName: String) {
        mPositionId = positionId
        // Labels longer than 10 characters are cut. For example, a 14-character name becomes its
        // first 10 characters followed by "...", 13 characters in all.
        if (positionName.length > 10) {
            getActionBarView()?.setRightText(positionName.substring(0, 10) + "...")
        } else {
            getActionBarView()?.setRightText(positionName)
        }
        refreshResumeList()
    }

    private fun refreshResumeList() {
        mFragment.forEach {
            (it as ResumeManageFragment).startRequestData()
        }
    }

    /**
     * Delivered on the main thread because the handling ends in fragment and view updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveResumeEvent(event: ResumeManageEvent) {
        presenter.onReceiveResumeEvent(event)
    }

    override fun onAcceptResume(resumeId: Int) {
        // The item is read before it is deleted, so it can still be added to the invited tab.
        val resumeItem = mInterviewFragment.getResume(resumeId)
        mInterviewFragment.deleteResume(resumeId)
        mInvitedFragment.addResume(resumeItem)
    }

    override fun onDeleteResume(resumeId: Int) {
        mInappropriateFragment.deleteResume(resumeId)
    }

    // i == 0: rejected from the un-interviewed tab, otherwise from the interviewed tab
    override fun onRejectResume(resumeId: Int, i: Int) {
        val startFragment = if (i == 0) mUnInterviewFragment else mInterviewFragment
        // The resume is read before deletion for the same reason as in onAcceptResume.
        val resume = startFragment.getResume(resumeId)
        startFragment.deleteResume(resumeId)
        mInappropriateFragment.addResume(resume)
    }

    override fun onInterviewResume(resumeId: Int) {
        // Moves the item from the un-interviewed tab to the interviewed tab, reading it before
        // deleting it.
        val resumeItem = mUnInterviewFragment.getResume(resumeId)
        mUnInterviewFragment.deleteResume(resumeId)
        mInterviewFragment.addResume(resumeItem)
    }

}
