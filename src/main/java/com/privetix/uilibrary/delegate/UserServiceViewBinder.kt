/*
 * Binds one service row to a list item, showing the owner's avatar and nickname, the tutor's
 * one-line intro and auth badge, and a status overlay. onChildCreateViewHolder inflates the row
 * layout and wraps it in a ViewHolder, which looks up each child view once. onChildBindViewHolder
 * hands the shared service fields to the base class through bindService and bindServiceItem, then
 * fills the user and tutor views. Four statuses leave the row unmasked; any other status gets a
 * white mask and the deleted icon.
 */
package com.privetix.uilibrary.delegate

import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.privetix.skeleton.module.findservice.entity.ServiceStatus
import com.privetix.skeleton.utils.imagedefaults.ImageRequestFactory
import com.privetix.uilibrary.R

/**
 * The flag is nullable: only true shows the divider, while false and null both hide it.
 */
class UserServiceViewBinder(var isShowLine: Boolean? = false) : BaseServiceViewBinder() {
    override fun onChildCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val itemView = inflater.inflate(R.layout.ui_item_user_service, parent, false)
        return ViewHolder(itemView)
    }

    override fun onChildBindViewHolder(holder: BaseServiceViewBinder.ViewHolder, serviceItem: ServiceItem) {
        // A null tagList is replaced by an empty list, so the base binder never receives null
        // tags.
        super.bindService(holder, serviceItem.service, serviceItem.tagList ?: arrayListOf())
        // Holders come from onChildCreateViewHolder, so this cast holds and smart-casts the holder
        // for the subclass-only views below.
        holder as ViewHolder
        val user = serviceItem.user
        // When user is null, a null URL is passed to the image loader.
        SkeletonLocator.getImageLoader().displayImageWithOptions(user?.getPortraitUrl(3),
            holder.ivUiItemServiceTutorAvatar,
            ImageRequestFactory.defaultCircleOptions())
        holder.ivUiItemServiceTutorName.text = user?.nickname
        val tutor = serviceItem.tutor
        // Newlines are removed so the intro reads as one line, e.g. "a\nb" becomes "ab".
        holder.ivUiItemServiceTutorIntro.text = tutor?.authentication?.replace("\n", "")
        // A missing tutor type format falls back to an empty string rather than null.
        SkeletonLocator.getImageLoader().displayImage(tutor?.tutorTypeFormat?.x3 ?: "", holder.ivUiItemServiceTutorAuthImg)
        super.bindServiceItem(holder, serviceItem.service)
        // Both branches set visibility because a recycled holder keeps the state from its previous
        // row.
        if (isShowLine == true) {
            holder.itemServiceLine.visibility = View.VISIBLE
        } else {
            holder.itemServiceLine.visibility = View.GONE
        }
        val status = serviceItem.service.status
        // Each branch resets both the foreground and the status icon's visibility, so a recycled
        // masked row is cleared when it is reused for a normal service.
        if (status == ServiceStatus.NORMAL.code ||
            status == ServiceStatus.UP_REVIEWING.code ||
            status == ServiceStatus.DOWN_REVIEWING.code ||
            status == ServiceStatus.FROZEN_REVIEWING.code) {
            holder.flItemService.foreground = ColorDrawable(ContextCompat.getColor(holder.itemView.context,
                R.color.transparent))
            holder.ivUiItemServiceStatus.visibility = View.GONE
        } else {
            holder.flItemService.foreground = ColorDrawable(ContextCompat.getColor(holder.itemView.context,
                R.color.white_mask))
            holder.ivUiItemServiceStatus.setImageResource(R.drawable.ui_icon_service_deleted)
            holder.ivUiItemServiceStatus.visibility = View.VISIBLE
        }
    }

    class ViewHolder(itemView: View) : BaseServiceViewBinder.ViewHolder(itemView) {
        /**
         * A missing id makes the !! throw when the holder is built, not later during binding.
         */
        val flItemService: FrameLayout = itemView.findViewById(R.id.fl_item_service)!!
        val ivUiItemServiceTutorAvatar: ImageView = itemView.findViewById(R.id.iv_ui_item_service_tutor_avatar)!!
        val ivUiItemServiceTutorName: TextView = itemView.findViewById(R.id.iv_ui_item_service_tutor_name)!!
        val ivUiItemServiceTutorIntro: TextView = itemView.findViewById(R.id.iv_ui_item_service_tutor_intro)!!
        val ivUiItemServiceTutorAuthImg: ImageView = itemView.findViewById(R.id.iv_ui_item_service_tutor_auth_img)!!
        val itemServiceLine: View = itemView.findViewById(R.id.view_line)!!
        val ivUiItemServiceStatus: ImageView = itemView.findViewById(R.id.iv_ui_item_service_status)!!

    }
}
