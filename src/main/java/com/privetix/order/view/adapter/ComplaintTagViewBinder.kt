/*
 * Binds complaint reason tags to a list, showing each tag's text and selection state. A tap flips
 * the tag's own isSelected flag in the shared list, then passes the tag to the listener set by
 * setOnItemClickListener.
 */
package com.privetix.order.view.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.order.R
import com.privetix.order.entity.ComplaintTagEntity
import com.privetix.skeleton.module.im.interfaces.OnStatusChangeListener

/**
 * 投诉理由标签: a tap toggles the tag and reports it to the listener.
 */
class ComplaintTagViewBinder(private val context: Context, val tags: MutableList<ComplaintTagEntity>) : RecyclerView.Adapter<ComplaintTagViewBinder.Holder>() {

    private var listener: OnStatusChangeListener? = null

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Throws if the inflated row lacks tv_tag.
         */
        val text: TextView = itemView.findViewById<TextView>(R.id.tv_tag)!!
    }

    fun setOnItemClickListener(listener: OnStatusChangeListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(context).inflate(R.layout.order_item_complaint_tag, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val tag = tags[position]
        holder.text.text = tag.reason
        holder.text.isSelected = tag.isSelected
        holder.itemView.setOnClickListener {
            // Each tag toggles on its own and nothing clears the others. The TextView shows the
            // new state only when this item is bound again.
            tag.isSelected = !tag.isSelected
            listener?.onClick(tag)
        }
    }

    override fun getItemCount(): Int = tags.size
}
