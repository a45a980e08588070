/*
 * Builds each tag cell in code as a centred TextView and binds it to a TagEntity: the tap listener
 * flips isSelected on the entity itself and repaints the cell, so the choice lives in the data and
 * survives rebinding.
 */
package com.privetix.uilibrary.binder.tag

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.skeleton.module.usercenter.entity.TagEntity
import me.drakeet.multitype.ItemViewBinder

/**
 * A tag cell that toggles its tag's isSelected when tapped; selected cells are shown highlighted.
 */
class TagEntityBinder : ItemViewBinder<TagEntity, TagEntityBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val textView = TextView(parent.context)
        // 10dp in pixels, truncated; at density 2.75 this is 27.5, which gives 27.
        val padding = (10 * parent.resources.displayMetrics.density).toInt()
        textView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textView.gravity = Gravity.CENTER
        textView.setPadding(padding, padding, padding, padding)
        return ViewHolder(textView)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: TagEntity) {
        holder.textView.text = item.tagName
        show(holder.textView, item.isSelected)
        // Set on every bind, so a recycled cell toggles the item it now shows, not the one it
        // showed before.
        holder.textView.setOnClickListener {
            item.isSelected = !item.isSelected
            show(holder.textView, item.isSelected)
        }
    }

    private fun show(textView: TextView, selected: Boolean) {
        // The view's own selected state follows the entity as well, next to the explicit colours.
        textView.isSelected = selected
        textView.setTextColor(if (selected) Color.parseColor("#FF4433") else Color.parseColor("#333333"))
        textView.setBackgroundColor(if (selected) Color.parseColor("#FFF0EE") else Color.parseColor("#F5F5F5"))
    }

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
}
