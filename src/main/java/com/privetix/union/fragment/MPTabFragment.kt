/*
 * Shows one tab of a paged list of guild positions, filtered by a status value and loaded through
 * MPFragmentPresenter. Pull-to-refresh, load-more, requestData and the retry buttons all send the
 * tab status, page and page size to the presenter. The IMPFragmentView methods update the shared
 * mData list, the page counter, the refresh layout and the loading layout. Clicks on rows either
 * ask the presenter to change a position's status, open the edit screen, or open a web page for
 * the position.
 */
package com.privetix.union.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.base.view.fragment.BaseFragment
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.findservice.entity.FooterEntity
import com.privetix.skeleton.module.union.entity.GuildPositionItem
import com.privetix.union.R
import com.privetix.union.activity.PositionPublishActivity
import com.privetix.union.adapter.PositionManagerViewBinder
import com.privetix.union.interfaces.IMPFragmentView
import com.privetix.union.presenter.MPFragmentPresenter
import com.scwang.smartrefresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.union_fragment_posion_manager.*
import me.drakeet.multitype.MultiTypeAdapter

class MPTabFragment : BaseFragment(), IMPFragmentView {
    /**
     * Built on first access, from a callback or requestData, and attached with this fragment as
     * its view.
     */
    val mPresenter: MPFragmentPresenter by lazy {
        val presenter = MPFragmentPresenter()
        presenter.attach(lifecycleListener, this)
        presenter
    }
    /**
     * Sent with every list request and detail page. It starts as MP_AUDIT and is read back from
     * the arguments in onViewCreated.
     */
    var mPositonStatus = MP_AUDIT

    companion object {
        private const val CUR_TAB = "cur_mp_tab"

        val MP_ONLINE = 0
        val MP_AUDIT = 1
        val MP_UNLINE = 2
        val MP_NO_PASS = 3

        fun getInstance(curTab: Int): MPTabFragment {
            val fragment = MPTabFragment()
            fragment.mPositonStatus = curTab
            // Kept in the arguments, so a fragment the system restores asks for its own tab again.
            fragment.arguments = Bundle().apply { putInt(CUR_TAB, curTab) }
            return fragment
        }
    }

    /**
     * Next page to request: refresh sets it to 1, requestData sets it directly, and showData adds
     * one only after a full page.
     */
    private var page = 1
    private var pageSize = 10
    /**
     * The adapter is given this same list, so every change here needs a notifyDataSetChanged call
     * before the rows update.
     */
    private val mData = ArrayList<Any>()
    private var mAdapter: MultiTypeAdapter? = null
    private var mUnionId: Int = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater?.inflate(R.layout.union_fragment_posion_manager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Keeps the current value when there are no arguments or no tab key.
        mPositonStatus = arguments?.getInt(CUR_TAB, mPositonStatus) ?: mPositonStatus
        initView()
    }


    /**
     * A false isMore replaces the rows and a true one appends, so a refresh drops earlier pages.
     */
    override fun showData(list: List<Any>, isMore: Boolean) {
        if (isMore) {
            mData.addAll(list)
        } else {
            mData.clear()
            mData.addAll(list)
        }

        // With pageSize 10, a list of 10 moves page from 1 to 2 for the next load-more. A list of
        // 7 leaves page as it is and adds the footer.
        if (list.size >= pageSize) {
            ++page
        } else {
            mData.add(FooterEntity("没有更多了~"))
        }
        mAdapter?.run { notifyDataSetChanged() }
    }

    /**
     * Must run after the view exists, because it uses the synthetic recyclerView and refreshLayout
     * views. Binders are registered per class, so each row's type picks its layout.
     */
    fun initView() {
        mAdapter = MultiTypeAdapter(mData)
        mAdapter?.register(FooterEntity::class.java, com.privetix.uilibrary.divider.FooterViewBinder())
        mAdapter?.register(GuildPositionItem::class.java, PositionManagerViewBinder().setOnItemClickListener(object : PositionManagerViewBinder.OnItemClickListener {
            override fun OnItemClickCallback(position: Int, item: GuildPositionItem) {
                // The first argument acts as an action code, not a list index. The values 3, 4, 2
                // and -1 request the statuses MP_NO_PASS, 1, MP_UNLINE and -1. The value 1 edits
                // and 0 opens a page. Any other value does nothing.
                when (position) {
                    //下线
                    3 -> {
                        mPresenter.updatePositionStatus(item, MP_NO_PASS)
                    }
                    //上线
                    4 -> {
                        mPresenter.updatePositionStatus(item, 1)
                    }
                    //下线
                    2 -> {
                        mPresenter.updatePositionStatus(item, MPTabFragment.MP_UNLINE)
                    }
                    //编辑
                    1 -> {
                        activity?.run {
                            val id = item.guildPosition.id
                            val status = item.guildPosition.status
                            // Type 1 takes the id from the user position and other types from the
                            // tutor position; either may be null.
                            val positionId = if (item.guildPosition.positionType == 1) item.guildUserPosition?.positionId else item.guildTutorPosition?.positionId
                            val intent = PositionPublishActivity.createIntent(activity, id, status, positionId)
                            // Started from the activity, so the result for code 100 goes to the
                            // activity rather than this fragment.
                            startActivityForResult(intent, 100)
                        }
                    }

                    //详情
                    0 -> {
                        val id = if (item.guildPosition.positionType == 1) item.guildUserPosition?.positionId else item.guildTutorPosition?.positionId

                        // In the audit tab only type-1 positions open a preview and other types do
                        // nothing. Other tabs open the detail page with their status as text.
                        if (mPositonStatus == MP_AUDIT) {
                            if (item.guildPosition.positionType == 1) {
                                SkeletonLocator.getComponent().webViewModule().pageManager().openPositionPreview(context, id.toString())
                            }
                        } else {
                            SkeletonLocator.getComponent().webViewModule().pageManager().openPositionDetail(context, id.toString(), mPositonStatus.toString())
                        }
                    }
                    //删除
                    -1 -> {
                        mPresenter.updatePositionStatus(item, -1)
                    }
                }
            }
        }))
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        recyclerView?.addItemDecoration(com.privetix.commonuilibrary.recyclerview.decoration.LinearDividerDecoration(activity,
                0, 17, activity!!.resources.getColor(R.color.big_bg_color)).setMargin(20))
        recyclerView.adapter = mAdapter


        refreshLayout.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(it: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                page = 1
                mPresenter.requestPositionList(mPositonStatus, page, pageSize)
            }
        })
        refreshLayout.setOnLoadMoreListener(object : com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
            override fun onLoadMore(it: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                // Sends the current page, which showData has already moved past the last full
                // page.
                mPresenter.requestPositionList(mPositonStatus, page, pageSize)
            }
        })
    }


    /**
     * A load-more that finds nothing keeps the rows that are already shown. The empty view appears
     * only when no rows remain.
     */
    override fun showEmpty(isMore: Boolean) {
        if (!isMore) {
            mData.clear()
            mAdapter?.notifyDataSetChanged()
        }

        //无数据展示
        if (mData.isEmpty()) {
            loadLayout?.showEmpty()
        }
    }

    override fun showLoadErr(isShow: Boolean, code: Int) {
        loadLayout?.showLoadError(code, object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Retries with the same page, so a failed load-more asks for that page again.
                mPresenter.requestPositionList(mPositonStatus, page, pageSize)
            }
        })
    }

    override fun showLoading(isShow: Boolean) {
        if (isShow) {
            // The full-screen loader shows only when the list is empty and no pull refresh is
            // running, so existing rows stay visible.
            if (refreshLayout?.state != RefreshState.Refreshing) {
                if (mData.isEmpty()) {
                    loadLayout?.initViews()
                }
            }
        } else {
            loadLayout.hideStatus()
            refreshLayout?.finishRefresh()
        }
    }

    override fun showNetErr() {
        loadLayout?.showNetworkError(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mPresenter.requestPositionList(mPositonStatus, page, pageSize)
            }
        }, true)
    }

    override fun showNoMore(isNoMore: Boolean) {
        if (isNoMore) {
            // Load-more stays off after this, because nothing shown here turns it back on.
            refreshLayout.setEnableLoadMore(false)
        }
        refreshLayout.finishLoadMore()
        refreshLayout.setNoMoreData(isNoMore)
    }

    /**
     * A caller can pass 1 to reload the tab from the start.
     */
    fun requestData(index: Int) {
        page = index
        mPresenter.requestPositionList(mPositonStatus, page, pageSize)
    }


    override fun updatePositionStatusSuc(item: GuildPositionItem, updateStatus: Int) {
        // Removes the first equal element instead of reloading the list.
        mData.remove(item)
        mAdapter?.run { notifyDataSetChanged() }

        // No position left, or only the footer, counts as empty.
        if (mData.all { it is FooterEntity }) {
            // Passing false also clears the leftover footer before the empty view shows.
            showEmpty(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
