/*
 * Shows two lists, the user's services and moves (TrickItem), and returns whichever entry the user
 * taps to the calling activity as its result. onCreate builds both lists, then asks the presenter
 * for data. The presenter reports back through the IMoreServiceAndMoveView callbacks, which fill
 * the adapters or switch the status layout between loading, error, empty and hidden.
 * Pull-to-refresh and the retry buttons all re-run the same request. The result stays cancelled
 * until an item is tapped, which sets RESULT_OK with "ser_entity" or "mov_entity" and finishes.
 */
package com.privetix.medialibrary.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.privetix.base.view.activity.BaseActivity
import com.privetix.medialibrary.R
import com.privetix.medialibrary.interfaces.IMoreServiceAndMoveView
import com.privetix.medialibrary.dynamic.PublishMoreServiceAndMovePresenter
import com.privetix.medialibrary.view.picture.MoveItemBinder
import com.privetix.medialibrary.view.picture.ServiceItemBinder
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.privetix.skeleton.module.findservice.entity.TrickItem
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.publish_activity_related_service_and_move.*

import me.drakeet.multitype.MultiTypeAdapter

class PublishRelatedServiceAndMoveActivity : BaseActivity(),IMoreServiceAndMoveView {

    /**
     * Built on first access in onCreate and attached once, with the lifecycle listener and this
     * activity as its view, so every later request reuses the same presenter.
     */
    private val mPresenter  by lazy { PublishMoreServiceAndMovePresenter().apply { attach(lifecycleListener,this@PublishRelatedServiceAndMoveActivity)} }
    /**
     * Each list has its own adapter so the two item types are bound separately; isDataEmpty checks
     * both adapters.
     */
    private val mServiceAdapter = MultiTypeAdapter()
    private val mMoveAdapter = MultiTypeAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.publish_activity_related_service_and_move)
        initView()
        // Runs after initView so both adapters already have their binders registered before
        // showData can deliver items.
        mPresenter.requestServiceAndTopicData()
    }


    private fun initView() {
        val rvService: RecyclerView = findViewById(R.id.rv_service)!!
        rvService.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        // Picking an item returns it to the caller; otherwise the result stays cancelled
        mServiceAdapter.register<ServiceItem>(ServiceItem::class.java, ServiceItemBinder { entity ->
            val intent = Intent()
            intent.putExtra("ser_entity", entity)
            setResult(Activity.RESULT_OK, intent)
            finish()
        })
        // Leaving by the back button returns RESULT_CANCELED with an empty Intent; only an item
        // tap replaces this with RESULT_OK.
        setResult(Activity.RESULT_CANCELED, Intent())
        rvService.adapter = mServiceAdapter
        rvService.isNestedScrollingEnabled = false

        val rvMove:RecyclerView = findViewById(R.id.rv_move)!!
        rvMove.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        rvMove.isNestedScrollingEnabled = false
        // Same pattern as the service list, but under the key "mov_entity", so the caller can tell
        // from the extra which kind of entry was picked.
        mMoveAdapter.register<TrickItem>(TrickItem::class.java, MoveItemBinder { trickItem ->
            val intent = Intent()
            intent.putExtra("mov_entity", trickItem)
            setResult(Activity.RESULT_OK, intent)
            finish()
        })
        setResult(Activity.RESULT_CANCELED, Intent())
        rvMove.adapter = mMoveAdapter

        rv_service.isNestedScrollingEnabled = false
        rv_move.isNestedScrollingEnabled = false
        // Only pull-to-refresh is enabled, with load-more turned off, so each refresh reloads both
        // lists in full rather than in pages.
        smart_refresh.setEnableAutoLoadMore(false)
        smart_refresh.setEnableLoadMore(false)
        smart_refresh.setEnableRefresh(true)
        smart_refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.requestServiceAndTopicData()
            }
        })
    }


    override fun setupActionBar() {
        super.setupActionBar()
        actionBarView.setTitle("关联服务或招式")
                .setLeftText("取消")
                .setLeftClickListener(object : View.OnClickListener {
                    // Cancelling here sets no result Intent, unlike the default set in initView.
                    override fun onClick(v: View?) {
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    }
                })
                .setLeftIconVisibility(View.GONE)
    }

    /**
     * Both adapters have their contents replaced and fully redrawn, so a refresh never merges with
     * the old items.
     */
    override fun showData(serviceList: List<ServiceItem>, moveList: List<TrickItem>) {
        mServiceAdapter.setItems(serviceList)
        mServiceAdapter.notifyDataSetChanged()
        mMoveAdapter.setItems(moveList)
        mMoveAdapter.notifyDataSetChanged()
    }

    override fun showLoading(isLoading: Boolean) {
        // The full-screen loader appears only on the first load; during a pull-to-refresh the
        // header spinner already shows progress.
        if (isLoading && smart_refresh.state != RefreshState.Refreshing && smart_refresh.state !=
                RefreshState.Loading) {
            layout_all_status.showLoadingStatus()
        } else {
            // Both finish calls end whichever indicator is running; the one that is idle does
            // nothing.
            smart_refresh.finishRefresh()
            smart_refresh.finishLoadMore()
            layout_all_status.hideStatus()
        }
    }

    override fun showNetErr(isNetErr: Boolean, fromLocalData: Boolean) {
        if (isNetErr && !fromLocalData) {
            smart_refresh.finishRefresh()
            smart_refresh.finishLoadMore()
            layout_all_status.setNetworkErrorEmptyStatus(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mPresenter.requestServiceAndTopicData()
                }
            })
        } else if (isNetErr && fromLocalData) {
            smart_refresh.finishRefresh()
            smart_refresh.finishLoadMore()
            layout_all_status.showNetWarning2()
        } else {
            layout_all_status.hideStatus()
        }
    }

    override fun showLoadErr(isLoadErr: Boolean, responseCode: Int) {
        if (isLoadErr) {
            // The status layout is null-checked before use, so a callback that arrives without the
            // view does nothing.
            if (layout_all_status != null) {
                layout_all_status.showLoadError(responseCode, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        mPresenter.requestServiceAndTopicData()
                    }
                })
            }
        } else {
            if (layout_all_status != null) {
                layout_all_status.hideStatus()
            }
        }
    }

    override fun showEmpty(isEmpty: Boolean) {
        if (isEmpty) {
            if (layout_all_status != null) {
                layout_all_status.showStatus(R.drawable.type_empty, "你还没有提供相关的服务和招式呢",
                        "可以前往 我的-我的服务/我的招式\n去添加服务于招式")
            }
        } else {
            if (layout_all_status != null) {
                layout_all_status.hideStatus()
            }
        }
    }

    override fun showToast(content: String) {
        SkeletonLocator.getLiveModule().toaster.showToast(content)
    }

    override fun isDataEmpty(): Boolean {
        // True only when both lists are empty; for example, zero services and two moves gives
        // false.
        return mMoveAdapter.items.isEmpty() && mServiceAdapter.items.isEmpty()
    }
}
