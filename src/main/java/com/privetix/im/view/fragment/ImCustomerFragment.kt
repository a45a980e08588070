/*
 * Shows a paged, sortable customer list in a RecyclerView inside a pull-to-refresh layout, and
 * acts as the view that ImCustomerPresenter reports results to. Refresh, load-more, sort toggles
 * and retry buttons all call loadCustomList with the shared page, pageSize, orderType, sortType
 * and sortAsc fields. The presenter answers through loadDataSuc, loadDataEmpty, loadDataFail or
 * loadDataError. Those callbacks rebuild the adapter's items from mCustomerData, which holds every
 * page loaded so far plus an optional footer row.
 */
package com.privetix.im.view.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.im.R
import com.privetix.im.view.adapter.CustomerItemBinder
import com.privetix.im.view.entity.CustomEntityParse
import com.privetix.im.view.contract.ImCustomerView
import com.privetix.im.view.presenter.ImCustomerPresenter
import com.privetix.skeleton.module.findservice.entity.FooterEntity
import com.privetix.uilibrary.divider.FooterViewBinder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.im_fragment_customer_recent.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Description: 客户列表Fragment
 */
class ImCustomerFragment : ImCustomerBaseFragment(), ImCustomerView {
    private var recyclerView: RecyclerView? = null
    private var mAdapter: MultiTypeAdapter? = null

    /**
     * Sent as the ascending flag on every request, with the value 0 or 1. Only requestSortData
     * changes it, so later refreshes and load-mores keep the chosen order.
     */
    private var sortAsc = 0
    /**
     * Rows loaded so far across pages, with customer entries and possibly one trailing
     * FooterEntity. The adapter is always rebuilt from a copy of this list.
     */
    private val mCustomerData = ArrayList<Any>()
    /**
     * Next page to request. Refresh resets it to 1, and a full page of results moves it forward by
     * one.
     */
    private var page = 1
    /**
     * Kept as a string for the request and parsed to an int when the result size is checked.
     */
    private var pageSize = "30"
    private var orderType = ORDER_RECENT
    private var sortType = "orderNum"

    /**
     * This is read once from the "type" argument set by getInstance. It falls back to ORDER_RECENT
     * when the key is absent.
     */
    private val type by lazy {
        arguments!!.getInt("type", ORDER_RECENT)
    }

    /**
     * Created on first use. At that point it attaches the fragment's lifecycle listener and this
     * fragment as the view.
     */
    private val mPresenter by lazy {
        ImCustomerPresenter().apply {
            attach(this@ImCustomerFragment.getLifecycleListener(), this@ImCustomerFragment)
        }
    }

    /**
     * Maps the fragment's type to the sort field. A type outside the three constants leaves
     * sortType at its previous value, which starts as "orderNum".
     */
    override fun requestData(index: Int) {
        page = index
        when(type){
            ORDER_RECENT -> {
                sortType = "createTime"
            }
            ORDER_COUNT -> {
                sortType = "orderNum"
            }
            ORDER_PRICE -> {
                sortType = "orderPriceTotal"
            }
        }
        mPresenter.loadCustomList(page, pageSize, orderType, sortType, sortAsc)
    }

    /**
     * This flips the stored ascending flag before the request. A list that was ascending sends 1,
     * otherwise 0, and sortAsc keeps that value for refresh and load-more.
     */
    override fun requestSortData(index: Int) {
        page = index
        // 切换升降序后重新请求
        if (isAscending()){
            setAscending(false)
            sortAsc = 1
            mPresenter.loadCustomList(page, pageSize, orderType, sortType, sortAsc)
        }
        else{
            setAscending(true)
            sortAsc = 0
            mPresenter.loadCustomList(page, pageSize, orderType, sortType, sortAsc)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater?.inflate(R.layout.im_fragment_customer_recent, container,false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()

    }

    fun initView() {
        recyclerView = findViewById(R.id.im_customer_recyclerView) as RecyclerView?

        val adapter  = MultiTypeAdapter().apply {
            register(CustomEntityParse::class.java, CustomerItemBinder())
            register(FooterEntity::class.java, FooterViewBinder())
        }

        mAdapter = adapter
        recyclerView?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        recyclerView?.adapter = adapter
        im_customer_refreshLayout.setEnableRefresh(true)
        im_customer_refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Turns load-more back on after pageEnd disabled it, and restarts from page 1.
                refreshLayout.setEnableLoadMore(true)
                page = 1
                mPresenter.loadCustomList(page, pageSize, orderType, sortType, sortAsc)
            }
        })
        im_customer_refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                // Uses the page that loadDataSuc already advanced after the last full page.
                mPresenter.loadCustomList(page, pageSize, orderType, sortType, sortAsc)
            }
        })
        loadLayout.initViews()
    }

    /**
     * Stops both spinners and blocks further load-more. This is used when a page comes back short
     * or empty.
     */
    override fun pageEnd(){
        im_customer_refreshLayout.finishRefresh()
        im_customer_refreshLayout.finishLoadMore()
        im_customer_refreshLayout.setEnableLoadMore(false)
        im_customer_refreshLayout.setNoMoreData(true)
    }

    /**
     * When this is a first-page load, the list is cleared and the empty icon is shown. When it is
     * a later page, only the "no more" footer is appended to the rows already loaded.
     */
    override fun loadDataEmpty(isMore: Boolean) {
        pageEnd()
        if (!isMore){
            mCustomerData.clear()
            mAdapter?.getItems()?.clear()
            loadLayout.showIconStatus(R.drawable.empty, "这里空荡荡的~")
        }else{
            mCustomerData.add(FooterEntity("没有更多了~"))
            mAdapter?.setItems(Items(mCustomerData))
        }
        mAdapter?.notifyDataSetChanged()
    }

    override fun loadDataSuc(customList: List<CustomEntityParse>, isMore: Boolean) {

        if (!isMore){
            mCustomerData.clear()
        }
        // The adapter's items are cleared here and replaced below from mCustomerData, so earlier
        // pages survive only through that list.
        mAdapter?.getItems()?.clear()
        if(customList.isEmpty()){
            loadDataEmpty(isMore)
        }else{
            loadLayout.hideStatus()
            im_customer_refreshLayout.finishRefresh()
            im_customer_refreshLayout.finishLoadMore()

            mCustomerData.addAll(customList)

            // With pageSize "30", a result of 30 items moves page from 1 to 2. A result of 12
            // items ends paging and appends the footer row.
            if (customList.size < Integer.parseInt(pageSize)){
                pageEnd()
                mCustomerData.add(FooterEntity("没有更多了~"))
            }else{
                page++
            }

        }
        mAdapter?.setItems(Items(mCustomerData))
        mAdapter?.notifyDataSetChanged()

    }

    override fun loadDataFail(errorCode: String, isMore: Boolean) {
        if (isMore) {
            im_customer_refreshLayout.finishLoadMore(false)
        } else {
            im_customer_refreshLayout.finishRefresh(false)

        }

        // The error code must parse as an int. Retry repeats the request with the current page and
        // sort settings.
        loadLayout.showLoadError(
                Integer.parseInt(errorCode), object : View.OnClickListener {
            override fun onClick(v: View?) {
                mPresenter.loadCustomList(page, pageSize, orderType, sortType, sortAsc)
            }

        })
    }

    override fun loadDataError(msg: String, isMore: Boolean) {
        if (isMore) {
            im_customer_refreshLayout.finishLoadMore(false)
        } else {
            im_customer_refreshLayout.finishRefresh(false)
        }
        loadLayout.showLoadErrorText(msg, object : View.OnClickListener {
            override fun onClick(v: View?) {
                mPresenter.loadCustomList(page, pageSize, orderType, sortType, sortAsc)
            }

        })
    }

    companion object {
        val ORDER_RECENT = 0
        val ORDER_COUNT = 1
        val ORDER_PRICE = 2
        /**
         * The chosen type is stored under "type" in the arguments, where the lazy type property
         * reads it.
         */
        fun getInstance(type: Int) = ImCustomerFragment().apply {
            val bundle = Bundle()
            bundle.putInt("type", type)
            arguments = bundle
        }
    }
}
