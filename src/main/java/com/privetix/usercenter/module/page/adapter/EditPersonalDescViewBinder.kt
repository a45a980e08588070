/*
 * Binds the row shown for an empty section: a description and an optional action label. A tap on
 * the label is forwarded to a single listener together with the item's EditType.
 */
package com.privetix.usercenter.module.page.adapter

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.usercenter.R
import com.privetix.usercenter.data.entity.EditPersonalDesc
import com.privetix.usercenter.data.entity.EditType
import me.drakeet.multitype.ItemViewBinder

/**
 * Placeholder of an empty section; its action label (hidden when empty) tells the listener the
 * edit type.
 */
class EditPersonalDescViewBinder : ItemViewBinder<EditPersonalDesc, EditPersonalDescViewBinder.ViewHolder>() {
    /**
     * Set from outside; while it is null, a tap on the label does nothing.
     */
    private var listener: OnEditClickListener? = null

    fun setOnEditClickListener(listener: OnEditClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.uc_item_edit_desc, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: EditPersonalDesc) {
        holder.desc.text = item.desc
        holder.edit.text = item.editText
        // TextUtils.isEmpty covers both null and empty editText, so a section without an action
        // shows only its description.
        holder.edit.visibility = if (TextUtils.isEmpty(item.editText)) View.GONE else View.VISIBLE
        // The listener is set again on every bind, so a recycled row reports the type of the item
        // currently bound to it.
        holder.edit.setOnClickListener { listener?.onEditClick(item.type) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes a layout without these ids fail when the holder is created.
         */
        val desc: TextView = itemView.findViewById<TextView>(R.id.uc_item_edit_desc_text)!!
        val edit: TextView = itemView.findViewById<TextView>(R.id.uc_item_edit_desc_action)!!
    }

    interface OnEditClickListener {
        fun onEditClick(type: EditType)
    }
}
