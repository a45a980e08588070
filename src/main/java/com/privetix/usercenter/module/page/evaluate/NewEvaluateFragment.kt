/*
 * Shows the evaluations for the user whose bid is passed in arguments, in two lists: a
 * three-column tag grid and a vertical list of evaluations grouped under titles. The fragment is
 * the view for NewEvaluatePresenter. Each request sends bid, the evaluateId cursor, tagId, type
 * and dataType, and the presenter answers through callbacks such as showEvaluateTags,
 * showEvaluates, addEvaluates and setPageEnd. The host activity must implement ILoadMoreCallback:
 * it drives refresh and load-more through LoadMoreListener and owns the spinners, and it tells
 * fragments apart by the "index" argument. dataType is 1 on the first load and on refresh, 2 after
 * a tag is picked, and 3 on load-more.
 */
package com.privetix.usercenter.module.page.evaluate

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.base.view.fragment.BaseFragment
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.findservice.entity.EvaluateItem
import com.privetix.skeleton.module.findservice.entity.FooterEntity
import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo
import com.privetix.skeleton.module.usercenter.entity.EvaluateTagEntity
import com.privetix.uilibrary.common.EvaluateTagEntityViewBinder
import com.privetix.uilibrary.common.EvaluateTagEntityViewBinder.OnTagCheckListener
import com.privetix.uilibrary.divider.FooterViewBinder
import com.privetix.uilibrary.service.delegate.EvaluateItemViewBinder
import com.privetix.uilibrary.service.delegate.OnEvaluateClickListener
import com.privetix.usercenter.R
import com.privetix.usercenter.data.entity.ArrowEntity
import com.privetix.usercenter.data.entity.EvaluateContent
import com.privetix.usercenter.data.entity.PageTitle
import com.privetix.usercenter.data.entity.PageTitleType
import com.privetix.usercenter.module.page.adapter.ArrowEntityViewBinder
import com.privetix.usercenter.module.page.adapter.ArrowEntityViewBinder.OnArrowClickListener
import com.privetix.usercenter.module.page.adapter.EvaluateContentViewBinder
import com.privetix.usercenter.module.page.adapter.PageTitleViewBinder
import com.privetix.usercenter.module.page.`interface`.LoadMoreListener
import com.privetix.usercenter.module.page.iview.ILoadMoreCallback
import com.privetix.usercenter.module.page.iview.INewEvaluateView
import com.privetix.usercenter.module.page.presenter.NewEvaluatePresenter
import kotlinx.android.synthetic.main.uc_fragment_evaluate_new.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class NewEvaluateFragment : BaseFragment(),
    LoadMoreListener,
    INewEvaluateView, OnArrowClickListener,
    OnTagCheckListener, OnEvaluateClickListener {

    /**
     * Attaching hands the presenter the lifecycle listener and this view, so the first access (in
     * onViewCreated) wires both before any request goes out.
     */
    private val presenter by lazy {
        NewEvaluatePresenter().apply {
            attach(this@NewEvaluateFragment.getLifecycleListener(), this@NewEvaluateFragment)
        }
    }

    /**
     * Uses tagItems as its backing list, so every change to tagItems must be followed by a
     * matching notify call on this adapter.
     */
    private val tagAdapter by lazy {
        MultiTypeAdapter().apply {
            register(EvaluateContent::class.java, EvaluateContentViewBinder())
            EvaluateTagEntityViewBinder().let {
                it.setListener(this@NewEvaluateFragment)
                register(EvaluateTagEntity::class.java, it)
            }
            ArrowEntityViewBinder().let {
                it.setOnMoreClickListener(this@NewEvaluateFragment)
                register(ArrowEntity::class.java, it)
            }
            setItems(tagItems)
        }
    }

    /**
     * isSelf is computed once, when the adapter is first built, by comparing this page's bid with
     * the signed-in user's bid.
     */
    private val evaluateAdapter by lazy {
        MultiTypeAdapter().apply {
            register(PageTitle::class.java, PageTitleViewBinder())
            EvaluateItemViewBinder().let {
                it.isSelf = TextUtils.equals(bid, SkeletonLocator.getUserCenter().bid)
                it.setListener(this@NewEvaluateFragment)
                register(EvaluateItem::class.java, it)
            }
            register(FooterEntity::class.java, FooterViewBinder())
            setItems(evaluateContentItems)
        }
    }

    private val tagItems by lazy {
        Items()
    }

    private val evaluateContentItems by lazy {
        Items()
    }

    /**
     * Needs arguments to be set, as getInstance does; a missing "bid" becomes an empty string.
     */
    private val bid by lazy {
        arguments!!.getString("bid") ?: ""
    }

    private val arrowEntity by lazy {
        ArrowEntity()
    }

    private val footer by lazy {
        FooterEntity()
    }

    /**
     * Built from activity on first use, so the first call must come while the fragment is
     * attached.
     */
    private val loadingDialog by lazy {
        SkeletonLocator.getComponent().toolsModule().getToolsBrowser().createProgressDialog(activity).setMessage("正在加载，请稍后")
    }

    /**
     * 0 means no tag filter; onEvaluateTagChoose resets type to 1 when tag 0 is picked.
     */
    private var tagId: Int = 0
    /**
     * Paging cursor: the id of the last evaluation added, or 0 if that id is null. Refresh and tag
     * choice reset it to 0 so the list restarts.
     */
    private var evaluateId: Int = 0
    /**
     * Set by the presenter through changeType; refresh puts it back to 1.
     */
    private var type: Int = 1
    private var dataType = 1
    /**
     * Once true, addEvaluates stops adding another "最新评价" title.
     */
    private var hasAddNewestTitle = false
    private var showEvaluateTags = ArrayList<EvaluateTagEntity>()
    private val hideEvaluateTags = ArrayList<EvaluateTagEntity>()

    private val SHOW_EVALUATE_TAG_COLUMN_SIZE = 3
    private val SHOW_EVALUATE_TAG_ROW_SIZE = 3
    /**
     * Nine tags, three rows of three, show before the arrow; the header at position 0 puts the
     * tenth item at index 10.
     */
    private val SHOW_EVALUATE_TAG_SIZE = SHOW_EVALUATE_TAG_COLUMN_SIZE * SHOW_EVALUATE_TAG_ROW_SIZE

    companion object {

        /**
         * index is the key this fragment uses when it registers with the host's ILoadMoreCallback
         * and toggles load-more there.
         */
        fun getInstance(index: Int, bid: String): NewEvaluateFragment {
            val bundle = Bundle().apply {
                putInt("index", index)
                putString("bid", bid)
            }
            val fragment = NewEvaluateFragment()
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.uc_fragment_evaluate_new, container, false)
    }

    /**
     * initView runs first so both adapters are attached before the presenter's results arrive.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setLoadMoreEnable(true)
        presenter.getEvaluate(bid, evaluateId, tagId, type, dataType)
    }

    /**
     * The cast throws if the host activity does not implement ILoadMoreCallback.
     */
    private fun initView() {
        (activity as ILoadMoreCallback).setLoadMoreListener(arguments!!.getInt("index"), this)
        GridLayoutManager(context, 3).let {
            // tags take one column each, every other item fills the whole row
            it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // With 3 spans per row, a tag takes 1 span, so three sit in a row. The header and
                // the arrow take all 3 spans and each fill a full row.
                override fun getSpanSize(i: Int): Int {
                    return if (tagAdapter.items[i] is EvaluateTagEntity) 1 else 3
                }
            }
            page_evaluate_tag_list.apply {
                layoutManager = it
                isNestedScrollingEnabled = false
                adapter = tagAdapter
            }
        }

        LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false).let {
            page_evaluate_content_list.apply {
                layoutManager = it
                isNestedScrollingEnabled = false
                adapter = evaluateAdapter
            }
        }
    }

    /**
     * Keeps tagId, type and evaluateId, so the presenter continues after the last loaded
     * evaluation under the same filter.
     */
    override fun onStartLoadMore() {
        dataType = 3
        presenter.getEvaluate(bid, evaluateId, tagId, type, dataType)
    }

    /**
     * Clears the tag filter, type and cursor, and turns load-more back on in case setPageEnd had
     * turned it off.
     */
    override fun onStartRefresh() {
        tagId = 0
        type = 1
        evaluateId = 0
        dataType = 1
        setLoadMoreEnable(true)
        presenter.getEvaluate(bid, evaluateId, tagId, type, dataType)
    }

    override fun setLoadMoreEnable(canLoadMore: Boolean) {
        (activity as ILoadMoreCallback).setIsFragmentEnableLoadMore(arguments!!.getInt("index"), canLoadMore)
    }

    /**
     * isExpand is the arrow's current state. Example with 14 tags: 5 are hidden. Expanding inserts
     * them at index 10, so the arrow moves to 15 (1 + 9 + 5) and that row is redrawn. Collapsing
     * removes the same 5, and the arrow returns to index 10.
     */
    override fun onArrowClick(isExpand: Boolean) {
        // tag items start after the evaluate content header at position 0
        if (isExpand) {
            tagItems.removeAll(hideEvaluateTags)
            arrowEntity.isExpand = false
            tagAdapter.notifyItemRangeRemoved(SHOW_EVALUATE_TAG_SIZE + 1, hideEvaluateTags.size)
            tagAdapter.notifyItemChanged(SHOW_EVALUATE_TAG_SIZE + 1)
        } else {
            tagItems.addAll(SHOW_EVALUATE_TAG_SIZE + 1, hideEvaluateTags)
            arrowEntity.isExpand = true
            tagAdapter.notifyItemRangeInserted(SHOW_EVALUATE_TAG_SIZE + 1, hideEvaluateTags.size)
            tagAdapter.notifyItemChanged(1 + SHOW_EVALUATE_TAG_SIZE + hideEvaluateTags.size)
        }
    }

    /**
     * Starts a fresh filtered list from cursor 0 and turns load-more back on. type is kept unless
     * tag 0 is picked.
     */
    override fun onEvaluateTagChoose(evaluateTagEntity: EvaluateTagEntity) {
        dataType = 2
        tagId = evaluateTagEntity.tagId
        if (tagId == 0) {
            type = 1
        }
        evaluateId = 0
        setLoadMoreEnable(true)
        presenter.getEvaluate(bid, evaluateId, tagId, type, dataType)
    }

    override fun onViewUserInfo(user: BaseUserInfo) {
        SkeletonLocator.getComponent().userCenterModule().getUserBadge().showBadge(activity, user.bid)
    }

    override fun onViewServiceDetail(targetId: Int) {
        SkeletonLocator.getWebViewModule().pageManager().openService(activity!!, targetId.toString())
    }

    override fun onViewTrickDetail(targetId: Int) {
        SkeletonLocator.getFindModule().getFindService().openTrick(context, targetId.toString())
    }

    /**
     * Stops both the refresh and load-more spinners, because either kind of request may have
     * failed.
     */
    override fun showNetError() {
        dismissLoading()
        (activity as ILoadMoreCallback).stopRefresh()
        (activity as ILoadMoreCallback).stopLoadMore()
        page_all_evaluate_status_layout.showNetWarning2()
    }

    override fun showAllEmpty() {
        dismissLoading()
        dismissListView()
        (activity as ILoadMoreCallback).stopRefresh()
        (activity as ILoadMoreCallback).stopLoadMore()
    }

    override fun changeType(type: Int) {
        this.type = type
    }

    /**
     * Replaces the whole list. The cursor ends at the last newest evaluation when there is one;
     * otherwise it ends at the last wonderful one.
     */
    override fun showEvaluates(wonderfulEvaluateList: List<EvaluateItem>, newestEvaluateList: List<EvaluateItem>) {
        evaluateContentItems.clear()

        if (wonderfulEvaluateList.isNotEmpty()) {
            evaluateContentItems.add(PageTitle(PageTitleType.WONDERFUL_EVALUATE, "精彩评价"))
            evaluateContentItems.addAll(wonderfulEvaluateList)
            evaluateId = wonderfulEvaluateList.last().evaluate.id ?: 0
        }

        if (newestEvaluateList.isNotEmpty()) {
            hasAddNewestTitle = true
            evaluateContentItems.add(PageTitle(PageTitleType.LATEST_EVALUATE, "最新评价"))
            evaluateContentItems.addAll(newestEvaluateList)
            evaluateId = newestEvaluateList.last().evaluate.id ?: 0
        }
        evaluateAdapter.notifyDataSetChanged()
    }

    /**
     * Rebuilds the grid as the content header, up to nine tags, and the arrow when there are nine
     * or more tags. Example with 12 tags: 9 are shown, 3 are hidden and the arrow sits at index
     * 10. With exactly 9 tags the arrow is added and the hidden list is empty.
     */
    override fun showEvaluateTags(evaluateContent: EvaluateContent, orderTagList: List<EvaluateTagEntity>) {
        tagItems.clear()
        showEvaluateTags.clear()
        hideEvaluateTags.clear()

        tagItems.add(evaluateContent)
        if (orderTagList.size < SHOW_EVALUATE_TAG_SIZE) {
            showEvaluateTags.addAll(orderTagList)
            tagItems.addAll(showEvaluateTags)
        } else {
            showEvaluateTags.addAll(orderTagList.subList(0, 9))
            hideEvaluateTags.addAll(orderTagList.subList(9, orderTagList.size))
            tagItems.addAll(showEvaluateTags)
            tagItems.add(arrowEntity)
        }
        tagAdapter.notifyDataSetChanged()
    }

    /**
     * The empty message depends on whether this page's bid is the signed-in user's own.
     */
    override fun showEmptyView() {
        dismissListView()
        if (TextUtils.equals(bid, SkeletonLocator.getUserCenter().bid)) {
            page_all_evaluate_status_layout.showEmptyMessage("你尚未获得任何评价~")
        } else {
            page_all_evaluate_status_layout.showEmptyMessage("这里空荡荡的~")
        }
    }

    /**
     * Hides only the evaluation list; the tag grid stays visible, so the user can still change the
     * filter.
     */
    override fun showEmptyEvaluate() {
        dismissContentEvaluateListView()
        page_evaluate_content_status_layout.showEmptyMessage("这里空荡荡的~")
    }

    /**
     * Appends a page. Wonderful items come first, then the "最新评价" title if it has not been added
     * yet (even when newestEvaluateList is empty), then the newest items. Example: oldSize 12, 2
     * wonderful, 3 newest, no title yet gives an insert at 12 of 6 rows.
     */
    override fun addEvaluates(wonderfulEvaluateList: List<EvaluateItem>, newestEvaluateList: List<EvaluateItem>) {
        val oldSize = evaluateContentItems.size
        val newestTitleAdded = !hasAddNewestTitle
        if (wonderfulEvaluateList.isNotEmpty()) {
            evaluateContentItems.addAll(wonderfulEvaluateList)
            evaluateId = wonderfulEvaluateList.last().evaluate.id ?: 0
        }
        if (!hasAddNewestTitle) {
            evaluateContentItems.add(PageTitle(PageTitleType.LATEST_EVALUATE, "最新评价"))
            hasAddNewestTitle = true
        }
        if (newestEvaluateList.isNotEmpty()) {
            evaluateContentItems.addAll(newestEvaluateList)
            evaluateId = newestEvaluateList.last().evaluate.id ?: 0
        }
        // The count must match what was appended above, including the title row, or the adapter
        // gets out of step with evaluateContentItems.
        evaluateAdapter.notifyItemRangeInserted(oldSize, wonderfulEvaluateList.size + newestEvaluateList.size + if (newestTitleAdded) 1 else 0)
    }

    override fun showLoading() {
        loadingDialog.showLoading()
    }

    override fun dismissLoading() {
        loadingDialog.cancel()
    }

    override fun stopRefresh() {
        (activity as ILoadMoreCallback).stopRefresh()
    }

    /**
     * Clears both status layouts, the page-wide one and the one over the evaluation list.
     */
    override fun dismissEmptyView() {
        page_all_evaluate_status_layout.hideStatus()
        page_evaluate_content_status_layout.hideStatus()
    }

    override fun stopLoadMore() {
        (activity as ILoadMoreCallback).stopLoadMore()
    }

    /**
     * Visibility is only set when it differs, so a view already in the wanted state is left as is.
     */
    private fun showContentEvaluateListView() {
        page_evaluate_content_list.apply {
            if (visibility != View.VISIBLE) {
                visibility = View.VISIBLE
            }
        }
    }

    private fun dismissContentEvaluateListView() {
        page_evaluate_content_list.apply {
            if (visibility != View.GONE) {
                visibility = View.GONE
            }
        }
    }

    /**
     * Also shows the evaluation list again, since showEmptyEvaluate may have hidden it while the
     * parent stayed visible.
     */
    override fun showListView() {
        page_evaluate_parent_layout.apply {
            if (visibility != View.VISIBLE) {
                visibility = View.VISIBLE
            }
        }
        showContentEvaluateListView()
    }

    /**
     * Hides the parent layout, and with it the tag grid and the evaluation list.
     */
    override fun dismissListView() {
        page_evaluate_parent_layout.apply {
            if (visibility != View.GONE) {
                visibility = View.GONE
            }
        }
    }

    /**
     * Turns off load-more first, then appends the footer as the last row so it sits after every
     * loaded evaluation.
     */
    override fun setPageEnd() {
        setLoadMoreEnable(false)
        evaluateContentItems.add(footer)
        evaluateAdapter.notifyItemInserted(evaluateContentItems.size - 1)
    }

    override fun showNetErrorWithContent() {
    }

    override fun showLoadError(errorCode: Int) {
    }
}
