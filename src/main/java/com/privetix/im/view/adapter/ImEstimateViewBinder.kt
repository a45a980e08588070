/*
 * Lists rating tags as toggles. The selection is kept here as a list of tag ids, redrawn on bind
 * and reported to the listener after each tap.
 */
package com.privetix.im.view.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.im.R
import com.privetix.im.view.entity.EstimateTagEntity
import com.privetix.skeleton.module.im.interfaces.OnStatusChangeListener

/**
 * The rating tags: a tap toggles a tag and reports the ids of all selected tags, in tap order.
 */
class ImEstimateViewBinder(private val context: Context, private val tags: List<EstimateTagEntity>) :
        RecyclerView.Adapter<ImEstimateViewBinder.Holder>() {
    private var listener: OnStatusChangeListener? = null
    /**
     * Tag ids in the order they were selected: taps on 3, then 5, then 3 give [3], [3, 5], then
     * [5].
     */
    private val selected = mutableListOf<Any>()

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById<TextView>(R.id.tv_tag)!!
    }

    fun setOnStatusChangeListener(listener: OnStatusChangeListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(context).inflate(R.layout.im_item_tag, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val tag = tags[position]
        holder.text.text = tag.name
        // Restores the highlight on recycled rows from the selection list.
        holder.text.isSelected = selected.contains(tag.id)
        holder.itemView.setOnClickListener {
            // remove succeeds only for an id that is already selected, so a tap deselects a
            // selected tag and appends an unselected one.
            if (!selected.remove(tag.id)) selected.add(tag.id)
            holder.text.isSelected = selected.contains(tag.id)
            listener?.onClick(tag)
            // The listener gets a copy, so changing that list cannot alter the selection kept
            // here.
            listener?.onStatusChange(selected.toMutableList())
        }
    }

    override fun getItemCount(): Int = tags.size
}
