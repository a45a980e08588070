/*
 * Inflates each row from the layout id a subclass returns, through ViewHolder.create. On every
 * bind it attaches a click listener that passes the holder's position and the bound item to the
 * optional itemClick callback.
 */
package com.privetix.uilibrary.multitype.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder

abstract class ItemViewBinder<T>(private val itemClick: ((position:Int, t:T) -> Unit)? = null)
    : me.drakeet.multitype.ItemViewBinder<T, ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: T, payloads: MutableList<Any>) {
        // Set again on each bind, so a recycled view reports the item it shows now.
        holder.getItemView().setOnClickListener {
            itemClick?.invoke(getPosition(holder), item)
        }
        super.onBindViewHolder(holder, item, payloads)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder.create(inflater.context, parent, getItemViewLayoutId())
    }

    abstract fun getItemViewLayoutId():Int
}
