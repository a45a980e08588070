/*
 * Shows a paged list of visitors with three visit counters, fed by VisitDynamicPresenter through
 * the IVisitorDynamicView callbacks. onViewCreated builds the multi-type adapter, asks for the
 * first page and subscribes to the event bus. The presenter then answers through one of four
 * callbacks: success, empty, fail or error. visitorData is the accumulated row list and is handed
 * to the adapter as a new Items copy after each change. page is shared by the first load,
 * pull-to-refresh (which resets it to 1), load-more and the retry buttons. FollowEvent updates
 * change follow status on rows that are already loaded.
 */
package com.privetix.usercenter.module.mine.browse

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.base.view.fragment.BaseFragment
import com.privetix.skeleton.module.findservice.entity.FooterEntity
import com.privetix.skeleton.module.usercenter.entity.UserEntityParse
import com.privetix.skeleton.module.usercenter.entity.VisitorInfoEntity
import com.privetix.skeleton.module.usercenter.entity.VisitorUtilEntity
import com.privetix.skeleton.module.userbehavior.event.FollowEvent
import com.privetix.uilibrary.divider.FooterViewBinder
import com.privetix.usercenter.R
import com.privetix.usercenter.module.mine.adapter.IdolUserAdapter
import com.privetix.usercenter.module.mine.adapter.StringViewBinder
import com.privetix.usercenter.module.mine.adapter.VisitorViewBinder
import com.privetix.usercenter.module.mine.iview.IVisitorDynamicView
import com.privetix.usercenter.module.mine.presenter.VisitDynamicPresenter
import com.welretra.tools.bus.EventBusUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.uc_layout_visit.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VisitorDynamicsFragment : BaseFragment(), IVisitorDynamicView {
    private var recyclerView: RecyclerView? = null
    private var adapter: MultiTypeAdapter? = null
    /**
     * Mixed rows: date strings, VisitorUtilEntity for tutors, UserEntityParse for other users, and
     * an optional FooterEntity. Only these four types have binders registered in initView.
     */
    private var visitorData = ArrayList<Any>()
    /**
     * The next page to request. Only loadDataSuc advances it, and only after a full page arrives,
     * so load-more and retries ask for the same page again.
     */
    private var page = 1
    /**
     * Also the end-of-data threshold: a response with fewer visitor rows than this counts as the
     * last page.
     */
    private var pageSize = 30

    /**
     * Lazy, so the presenter is created and attached on its first use, which is the load in
     * onViewCreated.
     */
    private val mPresenter: VisitDynamicPresenter by lazy {
        VisitDynamicPresenter().also {
            it.attach(getLifecycleListener(), this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.uc_layout_visit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        mPresenter.loadVisitInfo(page, pageSize)
        registerAttention()
    }

    private fun initView() {
        recyclerView = findView(R.id.visit_recyclerView) as RecyclerView?
        adapter= MultiTypeAdapter()
        val visitorBinder = VisitorViewBinder()
        adapter?.register(String::class.java,StringViewBinder())
        adapter?.register(VisitorUtilEntity::class.java,visitorBinder)
        adapter?.register(UserEntityParse::class.java,IdolUserAdapter())
        adapter?.register(FooterEntity::class.java,FooterViewBinder())
        recyclerView?.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
        recyclerView?.setAdapter(adapter)
        visit_refreshLayout.setEnableRefresh(true)
        visit_refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // pageEnd turns load-more off, so a refresh must turn it back on before reloading
                // from page 1.
                refreshLayout.setEnableLoadMore(true)
                page=1
                mPresenter.loadVisitInfo(page, pageSize)
            }
        })
        visit_refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter.loadVisitInfo(page, pageSize)
            }
        })
        // Stays visible until a callback hides it or replaces it with an empty or error status.
        visit_loadLayout.showLoadingStatus()
    }


    /**
     * Stops both indicators and blocks further load-more. Only a pull-to-refresh enables it again.
     */
    override fun pageEnd() {
        visit_refreshLayout.finishRefresh()
        visit_refreshLayout.finishLoadMore()
        visit_refreshLayout.setEnableLoadMore(false)
        visit_refreshLayout.setNoMoreData(true)
    }


    /**
     * For the first page (isMore false), empty resets the counters and rows and shows the empty
     * status. For a later page it only appends the end footer to the existing rows.
     */
    override fun loadDataEmpty(isMore: Boolean) {
        pageEnd()

        if (!isMore) {


            visit_idol_total_count?.text = "0"
            visit_idol_today_count?.text = "0"
            visit_idol_today_visit_count?.text = "0"
            visitorData.clear()
            adapter?.items?.clear()
            visit_loadLayout.showIconStatus(R.drawable.empty, "这里空荡荡的~")
        } else {
            visitorData.add(FooterEntity("没有更多了~"))
            adapter?.setItems(Items(visitorData))
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * browseStatistic must be non-null, or the !! calls throw before any row is built. A
     * first-page result replaces the old rows, while a later page appends to them.
     */
    override fun loadDataSuc(visitInfo: VisitorInfoEntity, isMore: Boolean) {
        if (!isMore) {
            visitorData.clear()
        }
        visit_idol_total_count?.text = visitInfo.browseStatistic!!.totalBrowse.toString()
        visit_idol_today_count?.text= visitInfo.browseStatistic!!.todayBrowse.toString()
        visit_idol_today_visit_count?.text = visitInfo.browseStatistic!!.todayVisitor.toString()

        adapter?.items?.clear()
        if (visitInfo.list.isEmpty()) {
            loadDataEmpty(isMore)
        } else {
            visit_loadLayout.hideStatus()
            visit_refreshLayout.finishRefresh()
            visit_refreshLayout.finishLoadMore()
            // Counts visitor rows only, not date headers. With two dates holding 20 and 8
            // visitors, i is 28, which is below 30, so the footer is added and paging ends. With
            // exactly 30, page goes up by one.
            var i = 0
            visitInfo.list.forEach {
                it.date?.let { it1 -> visitorData.add(it1) }
                it.viewList.forEach {
                    // Tutor visitors keep their raw entity for VisitorViewBinder. Others are
                    // wrapped, which requires a non-null user, with their viewLog for
                    // IdolUserAdapter.
                    if (it.user?.isTutor==1){
                        visitorData.add(it)
                    }else {
                        visitorData.add(UserEntityParse(it.user!!, it.viewLog))
                    }
                    i++
                }
            }
            if (i < pageSize) {
                visitorData.add(FooterEntity("没有更多了~"))
                pageEnd()
            } else {
                page++
            }
        }
        // Also runs after the empty branch, publishing whatever loadDataEmpty left in visitorData.
        adapter?.setItems(Items(visitorData))
        adapter?.notifyDataSetChanged()
    }

    /**
     * errorCode must parse as an integer, or toInt throws. Retry requests the unchanged page.
     */
    override fun loadDataFail(errorCode: String, isMore: Boolean) {
        if (isMore) {
            visit_refreshLayout.finishLoadMore(false)
        } else {
            visit_refreshLayout.finishRefresh(false)
        }
        visit_loadLayout.showLoadError(errorCode.toInt(), object : View.OnClickListener {
            override fun onClick(view: View?) {
                mPresenter.loadVisitInfo(page, pageSize)
            }
        })
    }

    /**
     * Same handling as loadDataFail, but shows the message text instead of a code.
     */
    override fun loadDataError(msg: String, isMore: Boolean) {
        if (isMore) {
            visit_refreshLayout.finishLoadMore(false)
        } else {
            visit_refreshLayout.finishRefresh(false)
        }
        visit_loadLayout.showLoadErrorText(msg, object : View.OnClickListener {
            override fun onClick(view: View?) {
                mPresenter.loadVisitInfo(page, pageSize)
            }
        })
    }

    /**
     * Pairs with the registration made in onViewCreated. The isRegistered guard in
     * registerAttention keeps a recreated view from registering twice.
     */
    override fun onDestroy() {
        super.onDestroy()
        unRegisterAttention()
    }

    fun registerAttention() {
        if (EventBusUtils.isRegistered(this))
            return
        EventBusUtils.register(this)
    }

    fun unRegisterAttention() {
        if (EventBusUtils.isRegistered(this)) {
            EventBusUtils.unregister(this)
        }
    }

    /**
     * Delivered on the main thread. The labelled return acts as a continue, so only rows whose
     * user bid matches get their idolStatus set to 1 or 0 and trigger a list refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateFollow(event: FollowEvent) {
        visitorData.forEach continuing@{
            when (it) {
                is VisitorUtilEntity -> {
                    if (it.user?.bid != event.bid) return@continuing
                    it.user?.idolStatus = if (event.isFollow) 1 else 0
                }
                is UserEntityParse -> {
                    if (it.user?.bid != event.bid) return@continuing
                    it.user?.idolStatus = if (event.isFollow) 1 else 0
                }
                else -> return@continuing
            }
            adapter?.notifyDataSetChanged()
        }

    }

    /**
     * Only delegates to the superclass. The event subscription stays active until onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
