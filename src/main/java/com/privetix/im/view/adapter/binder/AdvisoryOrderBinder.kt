/*
 * Binds an order row that shows the service name and the formatted paid amount, and passes taps to
 * the lambda given at construction.
 */
package com.privetix.im.view.adapter.binder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.im.R
import com.privetix.skeleton.module.order.entity.OrderEntity
import me.drakeet.multitype.ItemViewBinder

/**
 * One advisory order row; a tap hands (position, order) to the click callback.
 */
class AdvisoryOrderBinder(private val onItemClick: (Int, OrderEntity) -> Unit) :
        ItemViewBinder<OrderEntity, AdvisoryOrderBinder.Holder>() {

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById<TextView>(R.id.tv_title)!!
        /**
         * Both views must exist in the advisory order layout, or the !! throws when the holder is
         * made.
         */
        val price: TextView = itemView.findViewById<TextView>(R.id.tv_price)!!
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
            Holder(inflater.inflate(R.layout.im_item_advisory_order, parent, false))

    override fun onBindViewHolder(holder: Holder, item: OrderEntity) {
        holder.title.text = item.serviceName
        holder.price.text = item.payMoneyFormat
        // The position is read when the tap happens rather than captured at bind, so it matches
        // the row's place at that moment.
        holder.itemView.setOnClickListener { onItemClick(getPosition(holder), item) }
    }
}
