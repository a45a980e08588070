/*
 * Shows a paged, pull-to-refresh list of tutors that ImTutorPresenter loads. Refresh, load-more
 * and retry all call loadData with the shared page, pageSize and orderType fields. The presenter
 * answers through the ImTutorView callbacks: loadDataSuc, loadDataEmpty, loadDataFail or
 * loadDataError. Each success or empty result rebuilds the adapter's Items from tutorData and
 * refreshes the whole adapter, and page only advances after a full page arrives.
 */
package com.privetix.im.view.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.privetix.base.view.activity.BaseActivity
import com.privetix.im.R
import com.privetix.im.view.adapter.ImTutorItemBinder
import com.privetix.im.view.entity.ImTutorEntityParse
import com.privetix.im.view.contract.ImTutorView
import com.privetix.im.view.presenter.ImTutorPresenter
import com.privetix.skeleton.module.findservice.entity.FooterEntity
import com.privetix.uilibrary.divider.FooterViewBinder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.im_activity_mytutor.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ImTutorActivity : BaseActivity(), ImTutorView{

    /**
     * Created and attached with lifecycleListener and this view on first access, which is the
     * first loadData call in initRecycle.
     */
    private val mPresenter by lazy {
        val presenter = ImTutorPresenter()
        presenter.attach(lifecycleListener, this@ImTutorActivity)
        presenter
    }
    private var recyclerView: RecyclerView? = null
    private var adapter: MultiTypeAdapter? = null

    /**
     * Backing list for the adapter: tutor entries, followed by a single FooterEntity once the end
     * is reached.
     */
    private var tutorData = ArrayList<Any>()
    /**
     * Next page to request; refresh resets it to 1 and only loadDataSuc advances it.
     */
    private var page = 1
    private var pageSize = "30"
    private var orderType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_mytutor)

        initRecycle()
    }

    override fun getTitleText(): String {
        return "我的导师";
    }

    fun initRecycle() {
        recyclerView = findViewById(R.id.im_tutor_recyclerView)
        adapter = MultiTypeAdapter()
        val imTutorItemBinder = ImTutorItemBinder()
        adapter!!.register(ImTutorEntityParse::class.java, imTutorItemBinder)
        adapter!!.register(FooterEntity::class.java, FooterViewBinder())
        recyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView?.adapter = adapter

        im_tutor_refreshLayout.setEnableRefresh(true)
        im_tutor_refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // pageEnd turns load-more off, so a refresh turns it back on before asking for
                // page 1 again.
                refreshLayout.setEnableLoadMore(true)
                page = 1
                mPresenter.loadData(page, pageSize, orderType)
            }
        })
        im_tutor_refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter.loadData(page, pageSize, orderType)
            }
        })
        mPresenter.loadData(page, pageSize, orderType)
        im_tutor_loadLayout.initViews()
    }

    override fun pageEnd(){
        im_tutor_refreshLayout.finishRefresh()
        im_tutor_refreshLayout.finishLoadMore()
        im_tutor_refreshLayout.setEnableLoadMore(false)
        im_tutor_refreshLayout.setNoMoreData(true)
    }

    /**
     * isMore false means the first page came back empty, so the list is cleared and the empty
     * status shown; true appends the end footer to the rows already listed.
     */
    override fun loadDataEmpty(isMore: Boolean) {
        pageEnd()
        if(!isMore) {
            tutorData.clear()
            adapter?.items?.clear()
            im_tutor_loadLayout.showIconStatus(R.drawable.empty, "这里空荡荡的~")
        }else{
            tutorData.add(FooterEntity("没有更多了~"))
            adapter?.items = Items(tutorData)
        }
        adapter?.notifyDataSetChanged()
    }

    override fun loadDataSuc(list: List<ImTutorEntityParse>, isMore: Boolean) {

        // A first-page result drops the old rows, while a load-more appends the new page to
        // tutorData.
        if(!isMore)
            tutorData.clear()
        adapter?.items?.clear()

        if(list.isEmpty()){
            loadDataEmpty(isMore)
        }else{
            im_tutor_loadLayout.hideStatus()
            im_tutor_refreshLayout.finishRefresh()
            im_tutor_refreshLayout.finishLoadMore()
            tutorData.addAll(list)
            // a page shorter than the page size means there is nothing more to load
            if(list.size < pageSize.toInt()) {
                pageEnd()
                tutorData.add(FooterEntity("没有更多了~"))
            } else {
                // With pageSize "30", a reply of 30 items moves page from 1 to 2, while 12 items
                // end paging and add the footer.
                page++
            }
        }
         adapter?.items = Items(tutorData)
         adapter?.notifyDataSetChanged()
    }

    override fun loadDataFail(errorCode: String, isMore: Boolean) {

        if(isMore)
            im_tutor_refreshLayout.finishLoadMore(false)
        else
            im_tutor_refreshLayout.finishRefresh(false)
        // errorCode is parsed with toInt, so a non-numeric code throws NumberFormatException; the
        // retry asks for the same page, since a failure leaves page unchanged.
        im_tutor_loadLayout.showLoadError(errorCode.toInt(), View.OnClickListener {
            mPresenter.loadData(page, pageSize, orderType)
        })
    }

    override fun loadDataError(msg: String, isMore: Boolean) {

        if(isMore)
            im_tutor_refreshLayout.finishLoadMore(false)
        else
            im_tutor_refreshLayout.finishRefresh(false)
        im_tutor_loadLayout.showLoadErrorText(msg, View.OnClickListener {
            mPresenter.loadData(page, pageSize, orderType)
        })
    }
}
