/*
 * Binds one trick row, showing the owner's avatar and nickname, a mask and icon chosen by the
 * trick's status, an optional divider and a click handler that opens the trick.
 * onChildCreateViewHolder inflates the row layout into a ViewHolder that looks up each child view
 * once. onChildBindViewHolder fills every view on each call, and it calls no base-class binding
 * here. The status branch also switches the row's enabled state, which decides whether the click
 * handler set at the end can fire.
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
import com.privetix.skeleton.module.findservice.entity.TrickItem
import com.privetix.skeleton.utils.imagedefaults.ImageRequestFactory
import com.privetix.uilibrary.R

class UserTrickViewBinder(var isShowLine: Boolean? = false) : BaseTrickViewBinder() {

    override fun onChildCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val itemView = inflater.inflate(R.layout.ui_item_user_trick, parent, false)
        return ViewHolder(itemView)
    }

    override fun onChildBindViewHolder(holder: BaseTrickViewBinder.ViewHolder, trickItem: TrickItem) {
        val user = trickItem.user
        holder as ViewHolder
        // Avatar and name are forced visible on every bind, whatever state the recycled holder
        // had.
        holder.tvItemUserTrickTutorAvatar.visibility = View.VISIBLE
        holder.tvItemUserTrickTutorName.visibility = View.VISIBLE
        SkeletonLocator.getImageLoader()
            .displayImageWithOptions(user?.getPortraitUrl(3),
                holder.tvItemUserTrickTutorAvatar,
                ImageRequestFactory.defaultCircleOptions())

        holder.tvItemUserTrickTutorName.text = user?.nickname
        // Statuses -1, 3 and 6 each add a white mask and their own icon and disable the row. Any
        // other status clears both and enables it. For example, status 3 shows the removed icon
        // and the row ignores taps.
        when (trickItem.move.status) {
            -1 -> { // 已删除
                holder.flItemTrick.foreground = ColorDrawable(ContextCompat.getColor(holder.itemView.context,
                    R.color.white_mask))
                holder.ivItemUserTrickTutorStatus.setImageResource(R.drawable.ui_icon_trick_deleted)
                // A disabled view does not deliver touch clicks to its listener, so the listener
                // set below stays attached but does not fire.
                holder.itemView.isEnabled = false
            }

            3 -> { // 下架
                holder.flItemTrick.foreground = ColorDrawable(ContextCompat.getColor(holder.itemView.context,
                    R.color.white_mask))
                holder.ivItemUserTrickTutorStatus.setImageResource(R.drawable.ui_icon_trick_removed)
                holder.itemView.isEnabled = false
            }

            6 -> { // 重新编辑
                holder.flItemTrick.foreground = ColorDrawable(ContextCompat.getColor(holder.itemView.context,
                    R.color.white_mask))
                holder.ivItemUserTrickTutorStatus.setImageResource(R.drawable.ui_icon_trick_to_edit)
                holder.itemView.isEnabled = false
            }
            else -> {
                holder.flItemTrick.foreground = ColorDrawable(ContextCompat.getColor(holder.itemView.context,
                    R.color.transparent))
                // The icon is cleared because a recycled holder may still show one from an earlier
                // status.
                holder.ivItemUserTrickTutorStatus.setImageDrawable(null)
                holder.itemView.isEnabled = true
            }
        }
        // Only true shows the divider, while null and false both hide it.
        if (isShowLine == true) {
            holder.ItemUserTrickLine.visibility = View.VISIBLE
        } else {
            holder.ItemUserTrickLine.visibility = View.GONE
        }
        // The listener is replaced on each bind so it captures the current trickItem. Its numeric
        // id is passed as a string.
        holder.itemView.setOnClickListener {
            SkeletonLocator.getRecordModule().getFindService().openTrick(holder.itemView.context, trickItem.move.id.toString())
        }
    }

    class ViewHolder(itemView: View) : BaseTrickViewBinder.ViewHolder(itemView) {
        /**
         * A missing id makes the !! throw when the holder is built.
         */
        val flItemTrick: FrameLayout = itemView.findViewById(R.id.fl_item_trick)!!
        val tvItemUserTrickTutorAvatar: ImageView = itemView.findViewById(R.id.iv_item_user_trick_tutor_avatar)!!
        val tvItemUserTrickTutorName: TextView = itemView.findViewById(R.id.tv_item_user_trick_tutor_name)!!
        val ivItemUserTrickTutorStatus: ImageView = itemView.findViewById(R.id.iv_item_user_trick_tutor_status)!!
        val ItemUserTrickLine: View = itemView.findViewById(R.id.view_line)!!
    }
}
