/*
 * Lists a tutor's services in one tab of the personal page and pages them through the host
 * activity. The host must implement ILoadMoreCallback, which owns the refresh and load-more
 * gestures for this tab's index and calls onStartRefresh and onStartLoadMore. It must also
 * implement IPersonalPageView, which supplies the statistics for the header line. ServicePresenter
 * requests a page and answers through the IServiceView methods: setServiceList for a first page,
 * addServiceList for later pages, and the status calls for loading, empty and error states.
 */
package com.privetix.usercenter.module.page.evaluate

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.base.view.fragment.BaseFragment
import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.privetix.uilibrary.delegate.NormalServiceViewBinder
import com.privetix.uilibrary.view.statusview.AllStatusLayout
import com.privetix.usercenter.R
import com.privetix.usercenter.module.page.`interface`.LoadMoreListener
import com.privetix.usercenter.module.page.iview.ILoadMoreCallback
import com.privetix.usercenter.module.page.iview.IPersonalPageView
import com.privetix.usercenter.module.page.iview.IServiceView
import com.privetix.usercenter.module.page.presenter.ServicePresenter
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 服务 tab of a tutor's personal page: the tutor's services, 30 a page, paged by the host's
 * refresh layout.
 */
class ServiceFragment : BaseFragment(), IServiceView, LoadMoreListener {
    /**
     * Attached on first use, with this fragment's lifecycle listener and with the fragment itself
     * as its view.
     */
    private val presenter by lazy {
        ServicePresenter().apply { attach(this@ServiceFragment.getLifecycleListener(), this@ServiceFragment) }
    }
    private val items = Items()
    private val adapter by lazy {
        MultiTypeAdapter(items).apply { register(ServiceItem::class.java, NormalServiceViewBinder()) }
    }
    /**
     * arguments come from newInstance; a fragment created without them fails here.
     */
    private val bid by lazy { arguments!!.getString("bid") ?: "" }
    /**
     * Identifies this tab to the host when registering for load-more and when switching it on or
     * off.
     */
    private val index by lazy { arguments!!.getInt("index") }
    /**
     * Number of the last page shown; a load-more asks for pageNo + 1, and only addServiceList
     * advances it.
     */
    private var pageNo = 1

    companion object {
        fun newInstance(index: Int, bid: String): ServiceFragment {
            return ServiceFragment().apply {
                arguments = Bundle().apply {
                    putInt("index", index)
                    putString("bid", bid)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.uc_fragment_page_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.uc_page_list)!!.apply {
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = false
            adapter = this@ServiceFragment.adapter
        }
        (activity as ILoadMoreCallback).setLoadMoreListener(index, this)
        // The header line is filled once from the host's statistics, before the first page is
        // requested.
        presenter.showServiceInfo((activity as IPersonalPageView).getTutorStatisticData())
        onStartRefresh()
    }

    override fun onStartRefresh() {
        // A refresh always restarts at page 1; the third argument is 0 on both request paths.
        pageNo = 1
        presenter.getServiceList(bid, pageNo, 0)
    }

    override fun onStartLoadMore() {
        // Leaves pageNo unchanged, so if this request fails, the next load-more asks for the same
        // page again.
        presenter.getServiceList(bid, pageNo + 1, 0)
    }

    /**
     * Looked up on every use, and usable only while the view exists.
     */
    private val status: AllStatusLayout get() = view!!.findViewById<AllStatusLayout>(R.id.uc_page_list_status)!!

    override fun showStatisticInfo(serviceNum: Int?, fixtureNum: Int?, favorableRate: String?) {
        // Missing numbers show as 0 and a missing rate as empty text; for example, 5, null and
        // "98%" give 服务 5, 成交数 0, 好评率 98%.
        view?.findViewById<TextView>(R.id.uc_page_list_info)?.text =
                "服务 ${serviceNum ?: 0}    成交数 ${fixtureNum ?: 0}    好评率 ${favorableRate ?: ""}"
    }

    override fun showNetworkErrorTip() {
        // Both network-error cases also end the host's load-more.
        status.showNetWarning2()
        (activity as ILoadMoreCallback).stopLoadMore()
    }

    override fun showNetworkErrorPage() {
        // The retry on the error page starts again from page 1.
        status.showNetworkError({ onStartRefresh() }, false)
        (activity as ILoadMoreCallback).stopLoadMore()
    }

    override fun showLoading() {
        status.showLoadingStatus()
    }

    override fun showLoadError(errorCode: Int) {
        // Retrying from the load-error view also restarts at page 1.
        status.showLoadError(errorCode) { onStartRefresh() }
    }

    /**
     * Ends both the host's refresh and its load-more, whichever one was running.
     */
    override fun onLoadComplete() {
        (activity as ILoadMoreCallback).stopRefresh()
        (activity as ILoadMoreCallback).stopLoadMore()
    }

    override fun showContent() {
        status.hideStatus()
    }

    override fun showMyEmptyPage() {
        // Shows the 你还没有发布服务~ message; showEmptyPage shows the default empty view instead.
        status.showEmptyMessage("你还没有发布服务~")
    }

    override fun showEmptyPage() {
        status.showEmpty()
    }

    /**
     * Switches load-more on the host only for this fragment's tab index.
     */
    override fun setLoadMoreEnabled(enabled: Boolean) {
        (activity as ILoadMoreCallback).setIsFragmentEnableLoadMore(index, enabled)
    }

    override fun setServiceList(list: List<ServiceItem>) {
        // A first page resets pageNo and replaces the list. Load-more is switched back on, because
        // an earlier showNoMoreData may have turned it off.
        pageNo = 1
        items.clear()
        items.addAll(list)
        adapter.notifyDataSetChanged()
        setLoadMoreEnabled(true)
    }

    override fun addServiceList(list: List<ServiceItem>) {
        // Advancing pageNo only after rows arrive means a failed load-more leaves it unchanged;
        // for example, once page 2 arrives pageNo is 2, and the next load-more asks for page 3.
        pageNo++
        val start = items.size
        items.addAll(list)
        // Only the new range is notified, so rows already on screen stay in place.
        adapter.notifyItemRangeInserted(start, list.size)
    }

    override fun showNoMoreData() {
        // Load-more stays off until the next setServiceList, which comes with a refresh.
        setLoadMoreEnabled(false)
    }
}
