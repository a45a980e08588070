/*
 * Shows filter statuses in a multitype RecyclerView list as a single choice. A checked row gets
 * the warning text color and a visible check icon. Other rows get the main text color and a hidden
 * icon. Subclasses create the ViewHolder through onChildCreateViewHolder. A click rewrites isCheck
 * on every adapter item, redraws the list, then tells the listener.
 */
package com.privetix.uilibrary.delegate

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.skeleton.module.usercenter.entity.FilterStatusEntity
import com.privetix.uilibrary.R
import me.drakeet.multitype.ItemViewBinder

abstract class FilterStatusViewBinder : ItemViewBinder<FilterStatusEntity, FilterStatusViewBinder.ViewHolder>() {

    private var listener:OnStatusChooseListener? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return onChildCreateViewHolder(inflater, parent)
    }

    abstract fun onChildCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder

    override fun onBindViewHolder(holder: ViewHolder, filterStatusEntity: FilterStatusEntity) {
        if (filterStatusEntity.isCheck) {
            holder.title.setTextColor(holder.title.context.resources.getColor(R.color.dialog_button_warn_text_color))
            holder.iv_check.visibility = View.VISIBLE
        }else{
            holder.title.setTextColor(holder.title.context.resources.getColor(R.color.main_text_color))
            holder.iv_check.visibility = View.GONE
        }

        holder.title.text = filterStatusEntity.name

        // Only the clicked status stays checked
        holder.itemView.setOnClickListener {
            // Casts every adapter item to FilterStatusEntity, so a click throws ClassCastException
            // if the adapter holds any other type. Items are matched by id, so every item sharing
            // the clicked id becomes checked.
            for (i in adapter.items){
                val filterStatus:FilterStatusEntity = i as FilterStatusEntity
                filterStatus.isCheck = filterStatus.id == filterStatusEntity.id
            }
            // Rebinds all rows so each one picks up its new color and icon visibility.
            adapter.notifyDataSetChanged()
            // Called after the list is updated. If no listener was set, the choice goes
            // unreported.
            listener?.onStatusChoose(filterStatusEntity, holder.adapterPosition)
        }
    }

    fun setOnStatusChooseListener(listener: OnStatusChooseListener){
        this.listener = listener
    }

    interface OnStatusChooseListener{
        fun onStatusChoose(filterStatusEntity: FilterStatusEntity, position: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The `!!` makes holder creation fail if the layout lacks tv_filter_title or iv_checked.
         */
        var title = itemView.findViewById<TextView>(R.id.tv_filter_title)!!
        var iv_check = itemView.findViewById<ImageView>(R.id.iv_checked)!!
    }
}
