/*
 * Shows the notices of one guild as date strings mixed with NotificationEntity rows in one list,
 * both drawn with the shared createRow row. The guild id comes from the launching intent and is
 * passed to every load, including retries. The presenter reports back through loadDataSuc or
 * loadDataFail. The adapter shows items in the order given, so the presenter's ordering decides
 * which notices sit under which date.
 */
package com.privetix.union.view

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.base.view.activity.BaseActivity
import com.privetix.uilibrary.view.statusview.AllStatusLayout
import com.privetix.union.R
import com.privetix.union.view.adapter.RowViewHolder
import com.privetix.union.view.adapter.createRow
import com.privetix.union.view.entity.NotificationEntity
import com.privetix.union.view.iview.IUnionNotificationView
import com.privetix.union.view.presenter.UnionNotificationPresenter
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 公会通知: the guild's notices under their dates.
 */
class UnionNotificationActivity : BaseActivity(), IUnionNotificationView {

    private val mPresenter by lazy { UnionNotificationPresenter().apply { attach(lifecycleListener, this@UnionNotificationActivity) } }

    /**
     * Read once from the intent's "guildId" extra. A missing extra becomes an empty string, which
     * is still sent to the presenter on load and on retry.
     */
    private val guildId by lazy { intent.getStringExtra("guildId") ?: "" }

    /**
     * Dispatch is by runtime class: String items become date rows and NotificationEntity items
     * become notice rows.
     */
    private val mAdapter by lazy {
        MultiTypeAdapter().apply {
            register(String::class.java, DateBinder())
            register(NotificationEntity::class.java, NotificationBinder())
        }
    }

    override fun getTitleText(): String = "公会通知"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.union_activity_message_list)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)!!
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        findViewById<AllStatusLayout>(R.id.loadLayout)!!.initViews()
        // The first use of mPresenter here also creates it and attaches it to this view.
        mPresenter.loadData(guildId)
    }

    override fun loadDataSuc(list: List<Any>) {
        // An empty result shows the empty message; otherwise the overlay is hidden. The items are
        // set either way, so stale rows never survive a reload.
        if (list.isEmpty()) findViewById<AllStatusLayout>(R.id.loadLayout)!!.showEmptyMessage("暂无通知")
        else findViewById<AllStatusLayout>(R.id.loadLayout)!!.hideStatus()
        mAdapter.items = list
        mAdapter.notifyDataSetChanged()
    }

    override fun loadDataFail() {
        // Retry reuses the same guildId, so a missing extra fails the same way each time.
        findViewById<AllStatusLayout>(R.id.loadLayout)!!.showLoadError(-1, View.OnClickListener { mPresenter.loadData(guildId) })
    }

    private class DateBinder : ItemViewBinder<String, RowViewHolder>() {
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RowViewHolder = createRow(parent.context)

        override fun onBindViewHolder(holder: RowViewHolder, item: String) {
            holder.title.text = item
        }
    }

    private class NotificationBinder : ItemViewBinder<NotificationEntity, RowViewHolder>() {
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RowViewHolder = createRow(parent.context)

        override fun onBindViewHolder(holder: RowViewHolder, item: NotificationEntity) {
            holder.title.text = item.title
            // Needed because createRow hides the subtitle by default.
            holder.subTitle.visibility = View.VISIBLE
            holder.subTitle.text = item.content
        }
    }
}
