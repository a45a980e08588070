/*
 * Lists services with a title, a unit price and a details link, and tracks one selected row by
 * position. updateSelectedPosition stores the position and redraws all rows so the highlight
 * moves. getSelectedService maps that position back into the current data.
 */
package com.privetix.im.view.adapter

import android.content.Context
import android.view.View

import com.privetix.commonuilibrary.recyclerview.adapter.common.CommonAdapter
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder
import com.privetix.im.R
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.findservice.entity.ServiceEntity
import com.privetix.skeleton.utils.ScoreFormatUtil

class CreateOrderAdapter(context: Context, data: MutableList<ServiceEntity>) :
        CommonAdapter<ServiceEntity>(context, R.layout.im_item_create_order, data) {

    /**
     * -1 means no row is selected.
     */
    private var selectedPosition: Int = -1

    override fun convert(holder: ViewHolder?, item: ServiceEntity?, position: Int) {

        holder?.setText(R.id.tv_service_title, item?.serviceName)
        holder?.setText(R.id.tv_price, getPrice(item))
        // Service type 1 is priced per minute and shows the voice icon; other types are priced per
        // use.
        holder?.setVisible(R.id.iv_price_voice, item?.serviceType == 1)
        // The selected state is written on every bind, so recycled rows lose a stale highlight.
        holder?.getView<View>(R.id.rl_root)?.isSelected = selectedPosition == position
        holder?.getView<View>(R.id.tv_service_title)?.isSelected  = selectedPosition == position
        holder?.getView<View>(R.id.tv_price)?.isSelected = selectedPosition == position
        holder?.getView<View>(R.id.iv_price_voice)?.isSelected = selectedPosition == position

        holder?.setOnClickListener(R.id.tv_details) {
            SkeletonLocator.getWebViewModule().pageManager().openService(mContext, item?.serviceId)
        }
    }

    private fun getPrice(entity: ServiceEntity?) : String {
        if (entity == null) {
            // A null entity is shown as a price of 0 per use.
            return "￥${ScoreFormatUtil.formatScore(entity?.price ?: 0)}/次"
        }
        return if (entity.serviceType == 1) {
            "￥${ScoreFormatUtil.formatScore(entity.price)}/分钟"
        } else {
            "￥${ScoreFormatUtil.formatScore(entity.price)}/次"
        }
    }

    fun getSelectedService(): ServiceEntity? {
        // Any position outside the data, such as -1 or an index left over after the list shrank,
        // gives null.
        return if (selectedPosition in 0..(data.size - 1)) data[selectedPosition] else null
    }

    fun updateSelectedPosition(position: Int) {
        selectedPosition = position
        // A full refresh is needed because both the old and the new selected rows must be redrawn.
        notifyDataSetChanged()
    }

}
