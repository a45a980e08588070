/*
 * Shows a pageable list of services from TrickConnectServicePresenter and hands the tapped one
 * back to the caller as an activity result. onCreate attaches the presenter to this view before
 * wiring the views and requesting the first page, so the presenter's showData callback has a view
 * to reach. The adapter is fed the presenter's dataList, and showData only hides the empty tip and
 * refreshes the adapter. Scrolling to the end asks for the next page, and the action bar closes
 * the screen with a cancelled result.
 */
package com.privetix.findservice.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.privetix.base.view.activity.BaseActivity
import com.privetix.commonuilibrary.recyclerview.adapter.base.BaseRecyclerAdapter
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder
import com.privetix.findservice.R
import com.privetix.findservice.interfaces.ITrickConnectServiceView
import com.privetix.findservice.presenter.TrickConnectServicePresenter
import com.privetix.findservice.view.adapter.ItemTrickConnectServiceDelegate
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.UrlPaths
import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.find_service_activity_trick_connect_service.*

class TrickConnectServiceActivity : BaseActivity(), ITrickConnectServiceView {

    // Both are created lazily on first use, which happens in onCreate.
    private val presenter by lazy { TrickConnectServicePresenter() }
    private val adapter : BaseRecyclerAdapter<ServiceItem> by lazy { BaseRecyclerAdapter(this, arrayListOf<ServiceItem>()) }

    companion object {
        // request code used when this screen is opened for a result
        val TRICK_CONNECT_SERVICE = 1000

        fun goto(context: Context?){
            // Opens this screen through its route, passing TRICK_CONNECT_SERVICE as the request
            // code.
            SkeletonLocator.getRoute(UrlPaths.FindServicePaths.TRICK_CONNECT_SERVICE).navigate(context, TRICK_CONNECT_SERVICE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.find_service_activity_trick_connect_service)
        presenter.attach(getLifecycleListener(), this)
        setupViews()
        presenter.getServiceList()
    }

    override fun getTitleText(): String {
        return "关联服务"
    }

    private fun setupViews(){
        actionBarView.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        // The click handler below indexes presenter.dataList by position instead of using the item
        // argument, so both must hold the same items in the same order.
        adapter.data = presenter.dataList
        adapter.addItemViewDelegate(ItemTrickConnectServiceDelegate())
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<ServiceItem> {
            override fun onItemClick(holder: ViewHolder?, position: Int, item: ServiceItem?) {
                val intent = Intent()
                // The chosen item travels under the key "serviceItem".
                intent.putExtra("serviceItem", presenter.dataList[position])
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
        rcy_service_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rcy_service_list.adapter = adapter
        smart_refresh.setEnableAutoLoadMore(true)
        // Pull-to-refresh is off, so the list grows only through load-more paging.
        smart_refresh.setEnableRefresh(false)
        smart_refresh.setOnLoadMoreListener(OnLoadMoreListener {
            presenter.getNextPageServiceList()
        })
    }

    override fun showData() {
        ll_empty_tips.visibility = View.GONE
        adapter.notifyDataSetChanged()
    }
}
