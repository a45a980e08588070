/*
 * Binds a service card that offers a single edit action. The base binder fills the shared service
 * fields, and this class then hides the status tag and the left button, shows the right button and
 * sends its click to the registered OnServiceActionClickListener. Tapping the card itself opens
 * the service detail screen for the item's serviceId through SkeletonLocator.
 */
package com.privetix.findservice.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.privetix.findservice.R
import com.privetix.findservice.interfaces.OnServiceActionClickListener
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.privetix.skeleton.module.usercenter.entity.TagEntity
import com.privetix.uilibrary.delegate.BaseServiceViewBinder

class GeneralServiceViewBinder : BaseServiceViewBinder() {

    class ViewHolder(itemView: View) : BaseServiceViewBinder.ViewHolder(itemView) {
        /**
         * The non-null assertions throw while the holder is being created if the inflated layout
         * lacks any of these ids.
         */
        val ivUiItemServiceStatusTag = itemView.findViewById<ImageView>(R.id.iv_ui_item_service_status_tag)!!
        val btUiItemServiceLeftAction = itemView.findViewById<Button>(R.id.bt_ui_item_service_left_action)!!
        val btUiItemServiceRightAction = itemView.findViewById<Button>(R.id.bt_ui_item_service_right_action)!!
    }

    /**
     * Stays null until setOnServiceActionListener is called, so edit clicks before then do
     * nothing.
     */
    private var serviceActionClickListener : OnServiceActionClickListener? = null

    override fun onChildCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): GeneralServiceViewBinder.ViewHolder {
        val view = inflater.inflate(R.layout.find_service_item_tutor_service, parent, false)
        return GeneralServiceViewBinder.ViewHolder(view)
    }

    override fun onChildBindViewHolder(holder: BaseServiceViewBinder.ViewHolder, serviceItem: ServiceItem) {
        val service = serviceItem.service
        // A missing tag list is passed to the base binder as an empty list.
        val tagList = serviceItem.tagList ?: arrayListOf<TagEntity>()
        super.bindService(holder, service, tagList)
        // The cast assumes the holder came from onChildCreateViewHolder; a holder of any other
        // type throws ClassCastException.
        with(holder as ViewHolder){
            ivUiItemServiceStatusTag.visibility = View.GONE
            btUiItemServiceLeftAction.visibility = View.GONE
            btUiItemServiceRightAction.visibility = View.VISIBLE
            btUiItemServiceRightAction.text = "编辑"
            btUiItemServiceRightAction.setOnClickListener ({serviceActionClickListener?.onEditClick(serviceItem.service.serviceId)})
        }

        holder.itemView.setOnClickListener {
            SkeletonLocator.getRecordModule().getFindService().openServiceDetail(holder.itemView.context, serviceItem.service.serviceId)
        }
    }

    fun setOnServiceActionListener(listener: OnServiceActionClickListener) {
        serviceActionClickListener = listener
    }

}
