/*
 * Renders a tag title entity as a plain grey heading that is built in code instead of inflated
 * from a layout.
 */
package com.privetix.uilibrary.divider

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.skeleton.module.union.entity.TagEntityTitle
import me.drakeet.multitype.ItemViewBinder

/**
 * A heading row between tag cells.
 */
class TagEntityTitleBinder : ItemViewBinder<TagEntityTitle, TagEntityTitleBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val textView = TextView(parent.context)
        // Ten density-independent pixels are converted to pixels and truncated, e.g. a density of
        // 2.75 gives 27 px of padding on every side.
        val padding = (10 * parent.resources.displayMetrics.density).toInt()
        // RecyclerView layout params make the heading span the full width of the list.
        textView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textView.setPadding(padding, padding, padding, padding)
        textView.setTextColor(Color.parseColor("#999999"))
        return ViewHolder(textView)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: TagEntityTitle) {
        holder.textView.text = item.title
    }

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
}
