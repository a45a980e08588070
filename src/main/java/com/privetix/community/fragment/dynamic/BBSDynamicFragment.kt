/*
 * Shows one tab of a paged feed of dynamic entities, where the tab type comes from the fragment
 * arguments set by getInstance. onViewCreated reads the tab and calls initView, which builds the
 * adapter over the shared data list and wires pull-to-refresh, load-more and scroll listeners to
 * BBSDynamicPresenter. Results come back through the overridden view methods: showData either
 * appends to data or replaces it, and the status methods drive loadLayout and refreshLayout. The
 * adapter's event bus is registered in initView and unregistered in onDestroyView, and for two tab
 * types its timer runs between onResume and onStop.
 */
package com.privetix.community.fragment.dynamic

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.community.R
import com.privetix.skeleton.UrlPaths
import com.privetix.skeleton.urls.WebUrls
import com.privetix.community.activity.DynamicTopicActivity
import com.privetix.community.interfaces.IBBSDynamicFragmentView
import com.privetix.community.presenter.BBSDynamicPresenter
import com.privetix.commonuilibrary.recyclerview.decoration.ColorDividerDecoration
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.softinput.IMainActivityView
import com.privetix.skeleton.module.dynamic.entity.DynamicEntity
import com.privetix.skeleton.module.dynamic.entity.DynamicTopicEntity
import com.privetix.skeleton.module.homepage.entity.ProfessionItemEntity
import com.privetix.skeleton.module.userbehavior.ICommentKeyboardManager
import com.privetix.uilibrary.dynamic.adapter.DynamicFeedAdapter
import com.privetix.uilibrary.dynamic.delegate.BaseDynamicDelegate
import com.welretra.tools.gson.api.TypeToken
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.community_fragment_dynamic.*

/**
 * file  : BBSDynamicFragment
 *
 *
 * Des ：信息流
 */

class BBSDynamicFragment : BaseDynamicFragment(), IBBSDynamicFragmentView {


    // The adapter receives this same list object, so showData must change it in place; assigning a
    // new list would leave the adapter showing stale items.
    override val data = ArrayList<DynamicEntity>()
    private var adapter: DynamicFeedAdapter? = null
    private var onTitleClickListener: BaseDynamicDelegate.OnTitleClickListener? = null

    private var commentManager: ICommentKeyboardManager? = null

    // Fetched from the host activity on first use and then cached; a host that does not implement
    // IMainActivityView makes the cast throw.
    fun getMainCommentManager(): ICommentKeyboardManager {
        if (null == commentManager) {
            commentManager = (activity as IMainActivityView).getMainCommentManager()
        }
        return commentManager!!
    }

    // -1 marks the tab as not yet read from the arguments.
    private var dynamicType: Int = -1

    // Reads the tab from the arguments once and caches it; the !! throws if the fragment was not
    // created through getInstance.
    fun getDynamicType(): Int {
        if (dynamicType == -1) {
            dynamicType = arguments!!.getInt(CUR_TAB)
        }
        return dynamicType
    }

    // Created on first access and attached with this fragment's lifecycle listener and this
    // fragment as its view.
    val mPresenter: BBSDynamicPresenter  by lazy { BBSDynamicPresenter().apply { attach(this@BBSDynamicFragment.getLifecycleListener(), this@BBSDynamicFragment) } }

    // Subclassing the token keeps the generic list type available when getTagID parses the saved
    // JSON.
    private class ProfessionTagType : TypeToken<ArrayList<ProfessionItemEntity>>

    // Returns this for chaining; once set, topic title clicks go here instead of opening
    // DynamicTopicActivity.
    fun setOnTitleClickListener(onTitleClickListener: BaseDynamicDelegate.OnTitleClickListener): BBSDynamicFragment {
        this.onTitleClickListener = onTitleClickListener
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view returned by super is discarded; this fragment always inflates its own layout
        // without attaching it to the container.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater?.inflate(R.layout.community_fragment_dynamic, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dynamicType = arguments!!.getInt(CUR_TAB)
        initView()
    }


    // With isMore, 20 shown items plus a page of 10 become 30. Otherwise the list is replaced, the
    // no-more flag is cleared so load-more works again, and the list scrolls to the top.
    override fun showData(list: List<DynamicEntity>, isMore: Boolean) {

        if (isMore) {
            data.addAll(list)
            adapter?.notifyDataSetChanged()
        } else {
            data.clear()
            data.addAll(list)
            setNoMoreData(false)
            adapter?.notifyDataSetChanged()
            recyclerView?.scrollToPosition(0)
        }
    }


    fun initView() {

        showApplyResumeUI()

        // The adapter mode is 1 for the attention tab and 0 for every other tab.
        adapter = DynamicFeedAdapter(data, if (getDynamicType() == BBS_ATTENTION) 1 else 0, object : BaseDynamicDelegate.OnTitleClickListener {
            override fun onClick4(entity: DynamicTopicEntity) {
                when (onTitleClickListener != null) {
                    true -> onTitleClickListener?.onClick4(entity)
                    false -> DynamicTopicActivity.start(activity, entity.id, entity.name)
                }
            }
        }).setTimerRefreshConditions(object : DynamicFeedAdapter.OnTimerListener {
            // Timed refreshes are allowed only when there are items and no pull-to-refresh is in
            // progress.
            override fun isRefresh(): Boolean {
                if (data.size > 0 && refreshLayout != null) {
                    if (refreshLayout.state != RefreshState.Refreshing) return true
                    else return false
                } else return false
            }
        }).setSupportFragmentManager(childFragmentManager)
        // The adapter needs the activity's comment manager before its items are bound.
        adapter?.setCommentManager(getMainCommentManager())
        adapter?.registerEventBus()
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        recyclerView?.addItemDecoration(ColorDividerDecoration(activity, 0, 10, activity!!.resources.getColor(R.color.item_gap_color)))
        recyclerView.adapter = adapter
        (recyclerView?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // 下拉刷新
        refreshLayout.setOnRefreshListener(OnRefreshListener { startRequestData() })
        // Uses the field rather than getDynamicType, which is safe because onViewCreated has
        // already set it.
        refreshLayout.setOnLoadMoreListener(OnLoadMoreListener {
            mPresenter.requestMoreDynamicList(dynamicType, getTagID())
        })

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // When scrolling settles, passes the range of fully visible positions for browse
                // counting; both positions are RecyclerView.NO_POSITION when no item is fully
                // visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView?.layoutManager as LinearLayoutManager
                    val firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                    val endPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    mPresenter.addBrowseNum(firstPosition, endPosition)
                }
            }
        })
    }

    fun showApplyResumeUI() {
        // The apply button appears only on the resume square tab. Tutors get a toast, and every
        // other user goes through the presenter's entry check.
        if (getDynamicType() == BBS_RESUME_SQUARE) {
            iv_apply?.visibility = View.VISIBLE
            iv_apply?.setOnClickListener {
                if (SkeletonLocator.getUserCenter().isTutor()) {
                    SkeletonLocator.getLiveModule().getToaster().showToast("仅限非导师")
                } else {
                    mPresenter.checkEntryResume()
                }
            }
        } else {
            iv_apply?.visibility = View.GONE
        }

    }

    override fun showEmpty(isAttention: Boolean?) {
        // The !! throws on a null argument. In both branches, load-more is then turned off.
        if (isAttention!!) {
            loadLayout?.showEmptyMessage("您还没有关注谁哦\n\t\t 赶紧去关注吧~")
        } else {
            loadLayout?.showEmpty()
        }
        setNoMoreData(true)
    }

    // A failed load-more keeps the current list, shows a toast with the code and ends the footer
    // animation. A failed first page replaces the content with an error view whose retry reloads
    // page one.
    override fun showLoadErr(isShowMore: Boolean, code: Int) {
        if (isShowMore) {
            SkeletonLocator.getLiveModule().getToaster().showToast("加载失败，请稍后再试($code)！")
            refreshLayout.finishLoadMore()
        } else {
            loadLayout?.showLoadError(code, View.OnClickListener { startRequestData() })
        }
    }

    override fun showLoading(isShow: Boolean) {
        if (isShow) {
            // While pull-to-refresh is running, its header already shows progress, so the overlay
            // is skipped.
            if (refreshLayout?.state != RefreshState.Refreshing)
                loadLayout?.showLoadingStatus()
        } else {
            // Hiding also ends any refresh animation that was started by the pull gesture.
            loadLayout?.hideStatus()
            refreshLayout?.finishRefresh()
        }

    }

    override fun showNetErr() {
        loadLayout?.showNetworkError(View.OnClickListener { startRequestData() }, true)
    }

    override fun showNoMore(isNoMore: Boolean) {
        refreshLayout.finishLoadMore()
        refreshLayout.setNoMoreData(isNoMore)
    }


    override fun requestData() {
        // Loads only when the list is empty or needsRefresh says so. If the fragment is not ready,
        // the same request is posted on the content view after 150 ms.
        if (data.size == 0 || needsRefresh()) {
            when (isReady()) {
                true -> mPresenter.requestDynamicList(getDynamicType(), getTagID())
                false -> contentView().postDelayed({ mPresenter.requestDynamicList(getDynamicType(), getTagID()) }, 150)
            }
        }
    }


    // Requests page one unconditionally; pull-to-refresh and both retry buttons call this.
    override fun startRequestData() {
        mPresenter.requestDynamicList(getDynamicType(), getTagID())
    }

    // A tagId of 0 means not yet resolved. It is parsed from the saved profession list, and the
    // last selected entry wins. For example, [A unselected, B selected with tagId 7] gives 7,
    // which is then cached. If the preference is empty or nothing is selected, the result stays 0
    // and the lookup is repeated on the next call.
    fun getTagID(): Int {
        if (tagId == 0) {
            val v = SkeletonLocator.getSearchModule().getPreferences().getString("HOMEPAGE_PROFESSION", "")
            if (v.isNotEmpty()) {
                val tags: List<ProfessionItemEntity> = SkeletonLocator.getGson().fromJsonGeneric(v, ProfessionTagType())
                for (i in tags.indices) {
                    if (tags[i].isSelected) {
                        tagId = tags[i].tag.tagId
                    }
                }
            }
        }
        return tagId
    }

    companion object {


        /** The resume square's tab type, the one UnionFragment shows. */
        fun defaultDynamicType(): Int = BBS_RESUME_SQUARE

        /**
         * Stores the tab in the arguments, which getDynamicType and onViewCreated read with !!.
         */
        fun getInstance(curTab: Int): BBSDynamicFragment {
            val fragment = BBSDynamicFragment()
            val bundle = Bundle()
            bundle.putInt(CUR_TAB, curTab)
            fragment.arguments = bundle
            return fragment
        }


        val BBS_RESUME_SQUARE = 2

        val BBS_ATTENTION = 0 - 110

        private val CUR_TAB = "cur_community_tab"
    }

    override fun onResume() {
        super.onResume()
        // The timer is registered only for these two tabs, matching the unregister in onStop.
        if (dynamicType == BBS_ATTENTION || dynamicType == BBS_RESUME_SQUARE) {
            adapter?.registerTimer()
        }
    }

    override fun onStop() {
        if (dynamicType == BBS_ATTENTION || dynamicType == BBS_RESUME_SQUARE) {
            adapter?.unRegisterTimer()
        }
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with registerEventBus in initView, which runs once for each created view.
        adapter?.unregisterEventBus()
    }

    override fun refreshPage() {
        // Only turns off load-more; it does not reload the list.
        setNoMoreData(true)
    }

    override fun startResumeActivity() {
        // Opens the H5 route with the resume page passed as its webUrl extra.
        SkeletonLocator.getRoute(UrlPaths.AppPaths.H5_PAGE).withString("webUrl", WebUrls.dynamicResumeUrl).navigate(activity)
    }
}
