/*
 * Shows a paged list of a guild's broadcast notifications and opens the detail or add page from
 * it. The activity asks a lazily created presenter for a page, passing the guild id and the
 * current page. Results arrive through loadDataSuc or loadDataFail, each with an isMore flag that
 * selects append or replace handling. Refresh, load-more, error retry and the bus subscription all
 * share the page counter. Event-bus registration in onCreate is undone in onDestroy.
 */
package com.privetix.union.view

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.privetix.base.view.activity.BaseActivity
import com.privetix.skeleton.module.union.entity.GuildMessageEntity
import com.privetix.union.R
import com.privetix.union.di.UnionDI
import com.privetix.union.view.adapter.BroadcastNotificationViewBinder
import com.privetix.union.view.event.UnionEvent
import com.privetix.union.view.iview.IBroadcastNotificationView
import com.privetix.union.view.presenter.BroadcastNotificationPresenter
import com.welretra.tools.bus.EventBusUtils
import kotlinx.android.synthetic.main.union_activity_broadcast_notification.*
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BroadcastNotificationActivity : BaseActivity(), IBroadcastNotificationView {
    override fun getTitleText(): String = "群发通知"

    /**
     * Read once from the "guildId" intent extra; every use substitutes "" when it is null.
     */
    private var guildId: String? = null
    /**
     * The single list handed to the adapter: cleared on a first-page result, appended to
     * otherwise.
     */
    private val notifications: MutableList<GuildMessageEntity> = ArrayList()
    /**
     * The presenter is attached with this activity as its view on first access, which happens in
     * onCreate after the views are initialised.
     */
    private val mPresenter by lazy {
        val presenter = BroadcastNotificationPresenter()
        presenter.attach(lifecycleListener, this)
        presenter
    }
    private val mAdapter by lazy {
        val adapter = MultiTypeAdapter()
        // Tapping a row opens its detail page using the guild id and that row's id.
        adapter.register(GuildMessageEntity::class.java, BroadcastNotificationViewBinder {
            val id = it.id
            UnionDI.cmp.pageManager().startBroadcastNotificationDetail(this@BroadcastNotificationActivity, guildId
                    ?: "", id)
        })
        adapter
    }

    /**
     * The page the next request will ask for; it rises only after a non-empty result, so after
     * page 1 loads it is 2 and load-more requests page 2.
     */
    var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.union_activity_broadcast_notification)
        EventBusUtils.register(this)
        initData()
        initView()
        loadLayout.initViews()
        mPresenter.loadData(guildId ?: "", page)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBusUtils.isRegistered(this))
            EventBusUtils.unregister(this)
    }

    private fun initData() {
        guildId = intent.getStringExtra("guildId")
    }

    private fun initView() {
        actionBarView.setRightIcon(R.drawable.ic_union_broadcast_notification_add).setRightClickListener {
            UnionDI.cmp.pageManager().startAddBroadcastNotification(this@BroadcastNotificationActivity, guildId ?: "")
        }

        recycler_view.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycler_view.adapter = mAdapter

        // Re-enables load-more, which pageEnd or an empty first page may have switched off, before
        // restarting at page 1.
        refreshLayout.setOnRefreshListener {
            refreshLayout.setEnableLoadMore(true)
            page = 1
            loadLayout.initViews()
            mPresenter.loadData(guildId ?: "", page)
        }
        refreshLayout.setOnLoadMoreListener {
            mPresenter.loadData(guildId ?: "", page)
        }
    }

    override fun loadDataSuc(list: List<GuildMessageEntity>, isMore: Boolean) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        if (isMore) {
            loadLayout.hideStatus()
            // In the load-more branch, only an empty result ends paging; a short page does not.
            if (list.isEmpty()) {
                pageEnd()
            } else {
                page++
                notifications.addAll(list)
            }
        } else {
            notifications.clear()
            if (list.isEmpty()) {
                loadLayout.showEmptyMessage("这里空荡荡的~")
                refreshLayout.setEnableLoadMore(false)
            } else {
                loadLayout.hideStatus()
                page++
                notifications.addAll(list)
                // A first page with fewer than 30 items ends paging at once, e.g. 12 items leave
                // page at 2 and disable load-more.
                if (list.size < 30) {
                    pageEnd()
                }
            }
        }
        mAdapter.setItems(notifications)
        mAdapter.notifyDataSetChanged()
    }

    override fun loadDataFail(isMore: Boolean) {
        if (isMore) {
            refreshLayout.finishLoadMore(false)
        } else {
            refreshLayout.finishRefresh(false)
            // Retry requests the current page, which a failed first-page load has not changed.
            loadLayout.showLoadError(-1) {
                loadLayout.initViews()
                mPresenter.loadData(guildId ?: "", page)
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeEvent(event: UnionEvent) {
        // Only type 3 triggers a reload from page 1; loadDataSuc then clears and replaces the
        // list.
        if (event.type == 3) {
            loadLayout.initViews()
            page = 1
            mPresenter.loadData(guildId ?: "", page)
        }
    }

    // no further pages: stop loading more
    private fun pageEnd() {
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setNoMoreData(true)
    }
}
