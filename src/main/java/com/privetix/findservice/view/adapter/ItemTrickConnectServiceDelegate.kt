package com.privetix.findservice.view.adapter

import android.widget.TextView
import com.privetix.commonuilibrary.recyclerview.adapter.base.ItemViewDelegate
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder
import com.privetix.findservice.R
import com.privetix.skeleton.module.findservice.entity.ServiceItem

/**
 * Renders one row of a service list, showing the service name and its formatted price with a
 * suffix that depends on the service type.
 */
class ItemTrickConnectServiceDelegate : ItemViewDelegate<ServiceItem> {
    override fun getLayoutId(): Int = R.layout.find_service_item_trick_connect_service

    /**
     * Returns true for every item, so this delegate takes all positions in the adapter.
     */
    override fun isForViewType(item: ServiceItem?, position: Int): Boolean = true

    override fun convert(holder: ViewHolder, t: ServiceItem, position: Int) {
        holder.getView<TextView>(R.id.tv_service_name).text = t.service.serviceName
        // serviceType 1 gets the 起 suffix after the price, and any other value gets /次.
        holder.getView<TextView>(R.id.tv_service_price).text = if (t.service.serviceType == 1) {
            ("￥${t.service.priceFormat}起")
        } else {
            ("￥${t.service.priceFormat}/次")
        }
    }
}
