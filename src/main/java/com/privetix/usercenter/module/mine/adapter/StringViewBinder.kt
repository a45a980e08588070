/*
 * Shows a String item as a plain TextView built in code, with no layout file.
 */
package com.privetix.usercenter.module.mine.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import me.drakeet.multitype.ItemViewBinder

/** A plain text row, e.g. the day heading of the visitor list. */
class StringViewBinder : ItemViewBinder<String, StringViewBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val text = TextView(parent.context)
        // 12 dp converted to pixels using the screen density; at density 3 that is 36 px left and
        // right and 18 px top and bottom.
        val pad = (12 * parent.resources.displayMetrics.density).toInt()
        text.setPadding(pad, pad / 2, pad, pad / 2)
        return ViewHolder(text)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: String) {
        holder.text.text = item
    }

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
