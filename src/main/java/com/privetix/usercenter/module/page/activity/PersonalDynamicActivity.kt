/*
 * Shows a scrolling list of dynamic entries for the id passed in the "bid" intent extra, with
 * pull-to-refresh and automatic load-more. The activity drives a lazily created presenter with
 * that id, and the presenter reports back through the view callbacks. These callbacks either
 * replace or append the adapter's items and switch the status layout between loading, error, empty
 * and content. The loading, network-error and no-more callbacks close the refresh and load-more
 * indicators. The adapter is registered with an event bus each time data is shown and unregistered
 * in onDestroy.
 */
package com.privetix.usercenter.module.page.activity

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.view.View
import android.view.ViewGroup
import com.privetix.base.view.activity.BaseActivity
import com.privetix.commonuilibrary.recyclerview.decoration.ColorDividerDecoration
import com.privetix.netmonitorsdk.NetMonitorSdk
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.dynamic.entity.DynamicEntity
import com.privetix.skeleton.utils.DensityUtils
import com.privetix.uilibrary.dynamic.adapter.UploadDynamicAdapter
import com.privetix.usercenter.R
import com.privetix.usercenter.module.page.iview.IPersonalDynamicView
import com.privetix.usercenter.module.page.presenter.PersonalDynamicPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.uc_activity_personal_dynamic.*

class PersonalDynamicActivity : BaseActivity(), IPersonalDynamicView {

    // Starts with an empty list, and showData assigns a new items list on every result.
    private val mAdapter = UploadDynamicAdapter(this, arrayListOf())

    // Created on first use, which is the loadData call in onCreate, so it is attached to this
    // view's lifecycle before any load starts.
    private val mPresenter: PersonalDynamicPresenter by lazy {
        val presenter = PersonalDynamicPresenter()
        presenter.attach(getLifecycleListener(), this)
        presenter
    }

    // Set once in onCreate and reused by every reload, load-more and retry click.
    private var mCurBid: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.uc_activity_personal_dynamic)
        // The !! throws if the extra is absent, so the screen cannot open without a "bid" string.
        mCurBid = intent.getStringExtra("bid")!!
        initView()
        // initView runs first so the adapter and refresh listeners exist before the presenter can
        // call back.
        mPresenter.loadData(mCurBid)
    }

    override fun getTitleText(): String {
        return "动态"
    }

    private fun initView() {
        // The behavior view is created inside the parent of cl_contaion and handed to the adapter
        // for its rows.
        val commentManager = SkeletonLocator.getComponent().userBehaviorModule().createBehaviorView(this, cl_contaion?.parent as ViewGroup)
        mAdapter.setCommentManager(commentManager)
        rv_personal_dynamic.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // A 15dp gap, converted to pixels with the app context, is drawn in a light grey between
        // rows.
        rv_personal_dynamic.addItemDecoration(ColorDividerDecoration(DensityUtils.dp2px(NetMonitorSdk.appContext, 15F), Color.parseColor("#f5f5f5")))
        rv_personal_dynamic.adapter = mAdapter
        (rv_personal_dynamic.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        smart_refresh.setEnableAutoLoadMore(true)
        smart_refresh.setEnableRefresh(true)
        smart_refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.loadData(mCurBid)
            }
        })
        smart_refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter.loadMoreData(mCurBid)
            }
        })
    }

    override fun showData(entities: List<DynamicEntity>, isMore: Boolean) {
        // A load-more copies the shown items and appends the new page, so 10 shown plus 10 new
        // gives 20. Otherwise the page replaces the whole list.
        if(isMore) {
            val list: MutableList<DynamicEntity> = ArrayList(mAdapter.items as List<DynamicEntity>)
            list.addAll(entities)
            mAdapter.items = list
        } else {
            mAdapter.items = entities
        }
        // A full notify is used because the adapter's list object was swapped.
        mAdapter.notifyDataSetChanged()
        mAdapter.registerEventBus()
    }

    override fun updateData(pos: Int) {
        mAdapter.notifyItemChanged(pos)
    }

    override fun updateOnlineData() {
        // Reload after a short delay unless a load-more is already running
        rv_personal_dynamic.postDelayed(Runnable {
            // The check runs 500 ms later, when the delayed reload is about to run, and skips it
            // if a load-more is in progress or the activity is finishing.
            if (smart_refresh.state != RefreshState.Loading && !isFinishing) {
                mPresenter.loadData(mCurBid)
            }
        }, 500)
    }

    override fun showLoading(isShow: Boolean) {
        // The full-screen loading state only appears when no swipe refresh or load-more is active.
        // Every other case closes both indicators and hides the status layout.
        if (isShow && smart_refresh.state != RefreshState.Refreshing && smart_refresh.state != RefreshState.Loading) {
            layout_all_status.initViews()
        } else {
            smart_refresh.finishRefresh()
            smart_refresh.finishLoadMore()
            layout_all_status.hideStatus()
        }
    }

    override fun showNetErr(isShow: Boolean, withData: Boolean) {
        // With no data on screen, a full error with a retry button replaces the list. With data,
        // only a warning is shown and the list stays visible.
        if (isShow && !withData) {
            smart_refresh.finishRefresh()
            smart_refresh.finishLoadMore()
            layout_all_status.showNetworkError(View.OnClickListener { mPresenter.loadData(mCurBid) }, true)
        } else if (isShow) {
            smart_refresh.finishRefresh()
            smart_refresh.finishLoadMore()
            layout_all_status.showNetWarning2()
        } else {
            layout_all_status.hideStatus()
        }
    }

    override fun showLoadErr(isShow: Boolean, code: Int) {

        if (isShow) {
            if (layout_all_status != null) {
                // Retry reloads the first page for the same id.
                layout_all_status.showLoadError(code, View.OnClickListener { mPresenter.loadData(mCurBid) })
            }
        } else {
            if (layout_all_status != null) {
                layout_all_status.hideStatus()
            }
        }
    }

    override fun showEmpty(isShow: Boolean) {
        if (isShow) {
            if (layout_all_status != null) {
                layout_all_status.showEmpty()
            }
        } else {
            if (layout_all_status != null) {
                layout_all_status.hideStatus()
            }
        }
    }

    override fun showNoMore(isShow: Boolean) {
        // A false value does nothing, so the no-more-data state is not reset here.
        if (isShow) {
            smart_refresh.finishLoadMoreWithNoMoreData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerEventBus in showData.
        mAdapter.unregisterEventBus()
    }
}
