/*
 * Binds each action-sheet entry to a row holding its icon and label, and reports taps on a row to
 * the single listener registered on the binder.
 */
package com.privetix.uilibrary.dialog.view

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.uilibrary.R
import com.privetix.uilibrary.dialog.entity.DialogEntity
import me.drakeet.multitype.ItemViewBinder

/**
 * An action of the action sheet: icon above label; a tap reports the action.
 */
class DialogViewBinder : ItemViewBinder<DialogEntity, DialogViewBinder.ViewHolder>() {

    private var listener: OnClickItemListener? = null

    fun setOnClickItemListener(listener: OnClickItemListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.ui_item_dialog_action, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: DialogEntity) {
        holder.icon.setImageResource(item.icon)
        holder.name.text = item.name
        // The listener is looked up at tap time, so one set after binding still receives taps, and
        // with none set taps are ignored; the bound entry is passed back, not its position.
        holder.itemView.setOnClickListener { listener?.onClickListener(item) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The row layout must contain both ids.
         */
        val icon: ImageView = itemView.findViewById(R.id.iv_icon)!!
        val name: TextView = itemView.findViewById(R.id.tv_content)!!
    }

    interface OnClickItemListener {
        fun onClickListener(item: DialogEntity)
    }
}
