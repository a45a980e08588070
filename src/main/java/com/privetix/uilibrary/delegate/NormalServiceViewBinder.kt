/*
 * Binds a service list row by first applying the shared base binding and then overlaying a status
 * indicator. Services that are normal or in one of three reviewing statuses show unmasked, with
 * the status icon hidden. Any other status code gets a white mask in the foreground and the
 * deleted icon. The holder created here supplies the extra overlay views that the bind step casts
 * to.
 */
package com.privetix.uilibrary.delegate

import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.privetix.skeleton.module.findservice.entity.ServiceStatus
import com.privetix.uilibrary.R

import java.util.ArrayList

class NormalServiceViewBinder : BaseServiceViewBinder() {

    override fun onChildCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): NormalServiceViewHolder {
        return NormalServiceViewHolder(inflater.inflate(R.layout.ui_item_normal_service, parent, false))
    }

    override fun onChildBindViewHolder(holder: BaseServiceViewBinder.ViewHolder, serviceItem: ServiceItem) {
        // A null tag list is replaced with an empty one, so the base binding always receives a
        // list.
        super.bindService(holder, serviceItem.service, serviceItem.tagList ?: ArrayList())
        super.bindServiceItem(holder, serviceItem.service)
        //异常处理
        val normalHolder = holder as NormalServiceViewHolder
        val status = serviceItem.service.status
        if (status == ServiceStatus.NORMAL.code ||
                status == ServiceStatus.UP_REVIEWING.code ||
                status == ServiceStatus.DOWN_REVIEWING.code ||
                status == ServiceStatus.FROZEN_REVIEWING.code) {
            // Both branches set the foreground and the icon visibility. A recycled row that was
            // masked before is therefore cleared when it now shows an allowed status.
            normalHolder.flItemService.foreground = ColorDrawable(ContextCompat.getColor(holder.itemView.context, R.color.transparent))
            normalHolder.ivUiItemServiceStatus.visibility = View.GONE

        } else {
            normalHolder.flItemService.foreground = ColorDrawable(ContextCompat.getColor(holder.itemView.context, R.color.white_mask))
            normalHolder.ivUiItemServiceStatus.setImageResource(R.drawable.ui_icon_service_deleted)
            normalHolder.ivUiItemServiceStatus.visibility = View.VISIBLE
        }
    }

    /**
     * Adds the frame and status icon views. The !! makes a missing view id fail when the holder is
     * created rather than when it is bound.
     */
    class NormalServiceViewHolder(itemView: View) : BaseServiceViewBinder.ViewHolder(itemView) {
        val flItemService: FrameLayout = itemView.findViewById(R.id.fl_item_service)!!
        val ivUiItemServiceStatus: ImageView = itemView.findViewById(R.id.iv_ui_item_service_status)!!

    }
}
