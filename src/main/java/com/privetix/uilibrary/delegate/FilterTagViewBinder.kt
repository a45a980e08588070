/*
 * Renders each tag entity as a list row, with a checkmark and a warning-colored title when it is
 * selected. Clicking a row makes it the only selected tag among all adapter items. The click then
 * refreshes the whole list and passes the clicked row's index to the optional listener given
 * through setListener.
 */
package com.privetix.uilibrary.delegate

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.privetix.skeleton.module.homepage.entity.ProfessionItemEntity
import com.privetix.uilibrary.R

import me.drakeet.multitype.ItemViewBinder

class FilterTagViewBinder : ItemViewBinder<ProfessionItemEntity, FilterTagViewBinder.FilterTagViewHolder>() {

    /**
     * This is optional; when it is null, clicks still update the selection but nobody is told.
     */
    private var listener: OnStatusChooseListener? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FilterTagViewHolder {
        val view = inflater.inflate(R.layout.ui_item_justified_status_filter, parent, false)
        return FilterTagViewHolder(view)
    }

    override fun onBindViewHolder(holder: FilterTagViewHolder, filterStatusEntity: ProfessionItemEntity) {
        // The selection flag alone sets both the checkmark visibility and the title color, so
        // rebinding after notifyDataSetChanged redraws every row to match.
        val visibility: Int
        if (filterStatusEntity.isSelected) {
            visibility = View.VISIBLE
            holder.title.setTextColor(holder.title.context.resources.getColor(R.color.dialog_button_warn_text_color))
        } else {
            visibility = View.GONE
            holder.title.setTextColor(holder.title.context.resources.getColor(R.color.main_text_color))
        }
        holder.ivCheck.visibility = visibility
        holder.title.text = filterStatusEntity.tag.tagName
        holder.itemView.setOnClickListener {
            // Select only the clicked tag
            for (item in adapter.items) {
                // Every adapter item must be a ProfessionItemEntity, because the cast has no
                // fallback.
                val itemEntity = item as ProfessionItemEntity
                // Matching is by tagId. For example, with tags 1, 2 and 3 and tag 2 clicked, the
                // flags become false, true, false. Any items that share the clicked id are all
                // selected.
                itemEntity.isSelected = itemEntity.tag.tagId == filterStatusEntity.tag.tagId
            }
            adapter.notifyDataSetChanged()
            // The index is looked up after the refresh. indexOf relies on the entity's equals, so
            // it gives the first equal item, or -1 if there is none.
            listener?.onStatusChoose(adapter.items.indexOf(filterStatusEntity))
        }
    }

    class FilterTagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title = itemView.findViewById<TextView>(R.id.tv_filter_title)!!
        var ivCheck = itemView.findViewById<ImageView>(R.id.iv_checked)!!

    }

    interface OnStatusChooseListener {
        fun onStatusChoose(position: Int)
    }

    /**
     * Returns the binder so that registering it and setting the listener can be chained.
     */
    fun setListener(listener: OnStatusChooseListener): FilterTagViewBinder {
        this.listener = listener
        return this
    }
}
