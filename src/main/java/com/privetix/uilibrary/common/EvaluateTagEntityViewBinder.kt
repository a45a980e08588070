/*
 * Binds review tags as a single-choice group: each chip shows its name and count, and a tap on an
 * unchecked chip clears isCheck on every EvaluateTagEntity in the adapter, checks the tapped one,
 * redraws the list and notifies the optional listener.
 */
package com.privetix.uilibrary.common

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.skeleton.module.usercenter.entity.EvaluateTagEntity
import com.privetix.uilibrary.R
import me.drakeet.multitype.ItemViewBinder

/**
 * A review tag chip "name(num)"; tapping an unchecked tag checks it alone and tells the listener.
 */
class EvaluateTagEntityViewBinder : ItemViewBinder<EvaluateTagEntity, EvaluateTagEntityViewBinder.ViewHolder>() {
    private var listener: OnTagCheckListener? = null

    fun setListener(listener: OnTagCheckListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.ui_item_evaluate_tag, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: EvaluateTagEntity) {
        // The count shows only when positive: num 3 gives "name(3)", and num 0 gives just "name".
        holder.tag.text = if (item.num > 0) "${item.tagName}(${item.num})" else item.tagName
        holder.tag.isSelected = item.isCheck
        holder.itemView.setOnClickListener {
            // A tap on the checked chip does nothing, so a tap cannot uncheck a tag.
            if (!item.isCheck) {
                for (other in adapter.items) {
                    if (other is EvaluateTagEntity) other.isCheck = false
                }
                item.isCheck = true
                // Rebinds every row so the cleared chips lose their selected look.
                adapter.notifyDataSetChanged()
                listener?.onEvaluateTagChoose(item)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tag: TextView = itemView.findViewById<TextView>(R.id.ui_item_evaluate_tag_name)!!
    }

    interface OnTagCheckListener {
        fun onEvaluateTagChoose(evaluateTagEntity: EvaluateTagEntity)
    }
}
