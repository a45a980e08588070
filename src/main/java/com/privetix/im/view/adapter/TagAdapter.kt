/*
 * Shows a nullable list of tag strings in the tag item layout, one row per string, in list order.
 */
package com.privetix.im.view.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.im.R

/**
 * The tutor's tags in the chat header, one text each.
 */
class TagAdapter(private val context: Context, private val tags: List<String>?) : RecyclerView.Adapter<TagAdapter.Holder>() {

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById<TextView>(R.id.tv_tag)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(context).inflate(R.layout.im_item_tag, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The !! holds because null tags give a count of 0, so no row is ever bound in that case.
        holder.text.text = tags!![position]
    }

    /**
     * A null list counts as empty.
     */
    override fun getItemCount(): Int = tags?.size ?: 0
}
