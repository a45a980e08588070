/*
 * Shows a paged list of collected service items in a RecyclerView with pull-to-refresh and
 * load-more. Once the view exists, it asks the presenter for the current page. The presenter
 * reports back through loadDataSuc or loadDataFail with an isMore flag. The page counter is shared
 * by refresh, load-more and retry: refresh resets it to 1, each non-empty success advances it, and
 * every request sends its current value.
 */
package com.privetix.usercenter.module.mine.browse

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.base.view.fragment.BaseFragment
import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.privetix.uilibrary.delegate.UserServiceViewBinder
import com.privetix.uilibrary.view.statusview.AllStatusLayout
import com.privetix.usercenter.R
import com.privetix.usercenter.module.mine.iview.IServiceCollectionView
import com.privetix.usercenter.module.mine.presenter.ServiceCollectionPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.uc_fragment_collection_service.*
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 陪玩收藏列表
 */
class ServiceCollectionFragment : BaseFragment(), IServiceCollectionView {


    companion object {
        fun getInstance(): ServiceCollectionFragment {
            return ServiceCollectionFragment()
        }
    }

    private var fragmentView: View? = null

    /**
     * Created on first access, which is in onViewCreated, and attached to the lifecycle listener
     * with this fragment as its view.
     */
    private val mPresenter: ServiceCollectionPresenter by lazy {
        ServiceCollectionPresenter().also {
            it.attach(getLifecycleListener(), this)
        }
    }

    /**
     * Only ServiceItem is registered, bound by UserServiceViewBinder.
     */
    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            register(ServiceItem::class.java, UserServiceViewBinder())
        }
    }


    /**
     * Holds items from all loaded pages and is handed to the adapter as its backing list.
     */
    private val services = ArrayList<ServiceItem>()

    // 当前页
    private var page = 1

    /**
     * A failed load-more only closes the footer and keeps the list, while a failed first load also
     * shows the error view.
     */
    override fun loadDataFail(errorCode: String, isMore: Boolean) {
        if (isMore) {
            refreshLayout.finishLoadMore(false)
        } else {
            refreshLayout.finishRefresh(false)
            loadLayout.showLoadError(errorCode.toInt(), View.OnClickListener {
                loadLayout.initViews()
                // The retry sends the same page, because a failure never advances it.
                mPresenter.requestData(page)
            })
        }
    }

    /**
     * Refresh turns load-more back on through its listener.
     */
    fun showNoMoreData() {
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setNoMoreData(true)
    }

    override fun loadDataSuc(list: List<ServiceItem>, isMore: Boolean) {
        // Both are closed because either kind of request may be pending.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()

        if (isMore) {
            loadLayout.hideStatus()
            if (list.isEmpty()) {
                // An empty extra page ends paging without advancing page.
                showNoMoreData()
            } else {
                page++
                services.addAll(list)
            }
        } else {
            // A first-page result replaces the list, even when it is empty.
            services.clear()
            if (list.isEmpty()) {
                loadLayout.showEmptyMessage("这里空荡荡的~")
                refreshLayout.setEnableLoadMore(false)
            } else {
                loadLayout.hideStatus()
                // For example, 30 items move page from 1 to 2 and keep load-more on, while 12
                // items also move it to 2 but end paging.
                page++
                services.addAll(list)
                // 不足一页说明已无更多数据
                if (list.size < 30) {
                    showNoMoreData()
                }
            }
        }

        // The same list is assigned again, and a full notify redraws every row.
        this.adapter.items = services
        this.adapter.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Kept so initView can find the RecyclerView in it.
        fragmentView = inflater?.inflate(R.layout.uc_fragment_collection_service, container, false)
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        loadLayout.initViews()
        mPresenter.requestData(page)
    }

    private fun initView() {
        fragmentView?.findViewById<RecyclerView>(R.id.common_recycler_view)?.let {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        fragmentView?.findViewById<RecyclerView>(R.id.common_recycler_view)?.let {
            it.adapter = adapter
        }

        refreshLayout.setEnableRefresh(true)
        refreshLayout.setOnRefreshListener {
            it.setEnableLoadMore(true)
            // Page is reset before the request so that the first page is fetched again.
            page = 1
            loadLayout.initViews()
            mPresenter.requestData(page)
        }
        refreshLayout.setOnLoadMoreListener {
            // Page already points past the last loaded page, since each successful load increments
            // it.
            mPresenter.requestData(page)
        }
    }


}
