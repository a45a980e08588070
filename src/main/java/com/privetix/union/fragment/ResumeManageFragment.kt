/*
 * Shows one tab of resume submissions in a refreshable, pageable list, fed by a presenter that
 * reports back through the view-interface methods below. The tab status comes from the
 * "cur_mr_tab" argument set by getInstance. The position id comes from the hosting
 * ResumeManageActivity. Pull-to-refresh reloads the first page and re-enables load more, and load
 * more appends pages until showPageEnd turns it off. addResume, deleteResume and getResume insert,
 * remove or look up entries in the same item list in place.
 */
package com.privetix.union.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.base.view.fragment.BaseFragment
import com.privetix.commonuilibrary.recyclerview.decoration.ColorDividerDecoration
import com.privetix.union.R
import com.privetix.union.activity.ResumeManageActivity
import com.privetix.union.adapter.GuideResumeSubmitItemViewBinder
import com.privetix.union.interfaces.IMRFragmentView
import com.privetix.union.presenter.MRFragmentPresenter
import com.privetix.union.view.entity.GuideResumeSubmitItem
import com.scwang.smartrefresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.union_fragment_resume_manager.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ResumeManageFragment : BaseFragment(), IMRFragmentView {

    /**
     * Tab status read from arguments in onViewCreated and sent with every list request.
     */
    private var mResumeStatus = 0

    /**
     * The adapter holds mItems itself, so list edits appear only after one of the notify calls.
     */
    private val mAdapter by lazy {
        MultiTypeAdapter().apply {
            items = mItems
            register(GuideResumeSubmitItem::class.java, GuideResumeSubmitItemViewBinder())
        }
    }

    private val mItems by lazy { Items() }

    /**
     * Created on first use and attached to this fragment's lifecycleListener, with the fragment as
     * the view that receives results.
     */
    private val mPresenter by lazy { MRFragmentPresenter().apply { attach(lifecycleListener, this@ResumeManageFragment) } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater?.inflate(R.layout.union_fragment_resume_manager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must be read before startRequestData, which sends this status; throws if the fragment
        // has no arguments.
        mResumeStatus = arguments!!.getInt("cur_mr_tab")
        initView()
        startRequestData()
    }

    override fun showData(list: List<GuideResumeSubmitItem>, isMore: Boolean) {
        // A first-page result replaces the list, while a load-more result (isMore true) is
        // appended after the items already shown.
        if (!isMore) {
            mItems.clear()
        }
        mItems.addAll(list)
        mAdapter.notifyDataSetChanged()
    }

    fun initView() {
        union_resume_list?.layoutManager = LinearLayoutManager(activity)
        union_resume_list?.addItemDecoration(
                ColorDividerDecoration(activity, 0, 4, activity!!.resources.getColor(R.color.white))
                        .setMargin(10)
        )
        union_resume_list.adapter = mAdapter
        // Refresh turns load more back on, since showPageEnd may have switched it off for the
        // previous data.
        refreshLayout.setOnRefreshListener {
            refreshLayout.setEnableLoadMore(true)
            startRequestData()
        }
        refreshLayout.setOnLoadMoreListener {
            requestMoreData()
        }
    }

    override fun showEmpty() {
        loadLayout?.showEmpty()
    }

    override fun showLoadErr(isShow: Boolean, code: Int) {
        loadLayout?.showLoadError(code) {
            startRequestData()
        }
    }

    override fun showLoading(isShow: Boolean) {
        if (isShow) {
            // During a pull refresh the refresh header already shows progress, so the full loading
            // view is shown only otherwise.
            if (refreshLayout?.state != RefreshState.Refreshing) {
                loadLayout?.initViews()
            }
        } else {
            loadLayout.hideStatus()
            refreshLayout?.finishRefresh()
        }
    }

    override fun showNetErr() {
        loadLayout?.showNetworkError({
            startRequestData()
        }, true)
    }

    override fun finishLoadMore() {
        refreshLayout.finishLoadMore()
    }

    override fun showPageEnd() {
        refreshLayout.setEnableLoadMore(false)
    }

    override fun addResume(item: GuideResumeSubmitItem?) {
        if (item != null) {
            // The new resume goes to the top and the list scrolls there; hiding the status clears
            // an empty view left from an empty list.
            mItems.add(0, item)
            mAdapter.notifyItemInserted(0)
            union_resume_list.smoothScrollToPosition(0)
            loadLayout?.hideStatus()
        }
    }

    override fun deleteResume(resumeId: Int) {
        // Scans the whole list, so if several items share the id, the last match is the one
        // removed.
        var position = -1
        mItems.forEachIndexed { index, any ->
            if (any is GuideResumeSubmitItem && any.guildResumeSubmit.id == resumeId) {
                position = index
            }
        }
        if (position >= 0) {
            mItems.removeAt(position)
            mAdapter.notifyItemRemoved(position)
        }
        // Checked even when nothing matched, so an already empty list shows the empty view again.
        if (mItems.isEmpty()) {
            showEmpty()
        }
    }

    override fun getResume(resumeId: Int): GuideResumeSubmitItem? {
        // Returns the first item whose submission id matches, or null if none does.
        mItems.forEachIndexed { index, any ->
            if (any is GuideResumeSubmitItem && any.guildResumeSubmit.id == resumeId) {
                return mItems[index] as GuideResumeSubmitItem
            }
        }
        return null
    }

    fun startRequestData() {
        mPresenter.requestResumeList(mResumeStatus, getPositionId())
    }


    private fun requestMoreData() {
        mPresenter.requestMoreResumeList(mResumeStatus, getPositionId())
    }

    private fun getPositionId(): Int {
        // The cast throws unless the host activity is a ResumeManageActivity.
        return (activity as ResumeManageActivity).mPositionId
    }

    companion object {
        /**
         * Stores the tab under the key that onViewCreated reads.
         */
        fun getInstance(curTab: Int): ResumeManageFragment {
            val fragment = ResumeManageFragment()
            val bundle = Bundle()
            bundle.putInt("cur_mr_tab", curTab)
            fragment.arguments = bundle
            return fragment
        }
    }
}
