/*
 * Renders the expand/collapse row under the review tags and reports taps to a single listener set
 * by its owner. The binder never flips isExpand itself; the listener receives the state at the
 * time of the tap and decides what changes.
 */
package com.privetix.usercenter.module.page.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.usercenter.R
import com.privetix.usercenter.data.entity.ArrowEntity
import me.drakeet.multitype.ItemViewBinder

/**
 * The 展开/收起 arrow under the review tags; a tap tells the listener the current state.
 */
class ArrowEntityViewBinder : ItemViewBinder<ArrowEntity, ArrowEntityViewBinder.ViewHolder>() {
    /**
     * Null until setOnMoreClickListener is called; taps before then do nothing.
     */
    private var listener: OnArrowClickListener? = null

    fun setOnMoreClickListener(listener: OnArrowClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.uc_item_arrow, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: ArrowEntity) {
        holder.arrow.text = if (item.isExpand) "收起" else "展开"
        // Passes the state as bound: true means the tags are open now and the tap asks to close
        // them.
        holder.itemView.setOnClickListener { listener?.onArrowClick(item.isExpand) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val arrow: TextView = itemView.findViewById<TextView>(R.id.uc_item_arrow_text)!!
    }

    interface OnArrowClickListener {
        fun onArrowClick(isExpand: Boolean)
    }
}
