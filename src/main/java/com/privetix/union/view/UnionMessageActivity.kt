/*
 * Shows one list that mixes date strings and AuditEntity rows, both drawn with the shared
 * code-built row from createRow. onCreate connects the RecyclerView to the adapter, prepares the
 * status layout and asks the presenter to load. The presenter answers through loadDataSuc or
 * loadDataFail. The adapter shows items in exactly the order the presenter delivers them, so each
 * date heads the audits that follow it in that list.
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
import com.privetix.union.view.entity.AuditEntity
import com.privetix.union.view.iview.IUnionMessageView
import com.privetix.union.view.presenter.UnionMessagePresenter
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 审核消息: the guild's job posts that failed review, under their dates.
 */
class UnionMessageActivity : BaseActivity(), IUnionMessageView {

    /**
     * Lazy, so creating the presenter and attaching it to the lifecycle listener and this view
     * waits until the first loadData call in onCreate.
     */
    private val mPresenter by lazy { UnionMessagePresenter().apply { attach(lifecycleListener, this@UnionMessageActivity) } }

    /**
     * Rows are dispatched by the runtime class of each item: a String becomes a date row and an
     * AuditEntity becomes an audit row. No binder is registered here for any other type.
     */
    private val mAdapter by lazy {
        MultiTypeAdapter().apply {
            register(String::class.java, DateBinder())
            register(AuditEntity::class.java, AuditBinder())
        }
    }

    override fun getTitleText(): String = "审核消息"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.union_activity_message_list)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)!!
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        // Prepares the status layout before loadData can report into it.
        findViewById<AllStatusLayout>(R.id.loadLayout)!!.initViews()
        mPresenter.loadData()
    }

    override fun loadDataSuc(list: List<Any>) {
        // An empty result shows the empty message; otherwise the status overlay is hidden. The
        // items are replaced in both cases, so an empty load also clears rows left from an earlier
        // load.
        if (list.isEmpty()) findViewById<AllStatusLayout>(R.id.loadLayout)!!.showEmptyMessage("暂无审核消息")
        else findViewById<AllStatusLayout>(R.id.loadLayout)!!.hideStatus()
        mAdapter.items = list
        // Full refresh with no diffing: every visible row is rebound.
        mAdapter.notifyDataSetChanged()
    }

    override fun loadDataFail() {
        // The retry tap repeats the same load with no arguments.
        findViewById<AllStatusLayout>(R.id.loadLayout)!!.showLoadError(-1, View.OnClickListener { mPresenter.loadData() })
    }

    private class DateBinder : ItemViewBinder<String, RowViewHolder>() {
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RowViewHolder = createRow(parent.context)

        override fun onBindViewHolder(holder: RowViewHolder, item: String) {
            holder.title.text = item
        }
    }

    private class AuditBinder : ItemViewBinder<AuditEntity, RowViewHolder>() {
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RowViewHolder = createRow(parent.context)

        override fun onBindViewHolder(holder: RowViewHolder, item: AuditEntity) {
            holder.title.text = "职位“${item.positionName}”未通过审核"
            // Made visible here because createRow starts the subtitle as GONE.
            holder.subTitle.visibility = View.VISIBLE
            holder.subTitle.text = item.reason
        }
    }
}
