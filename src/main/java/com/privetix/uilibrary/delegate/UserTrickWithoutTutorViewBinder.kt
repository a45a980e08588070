/*
 * Binds one trick list row that has no tutor. onChildCreateViewHolder inflates the row into the
 * nested ViewHolder. onChildBindViewHolder reads the item's move status to pick a mask, a status
 * icon and whether the row is enabled, then sets a click listener that opens the trick by its move
 * id through the find service. The cast in the bind step needs the holder to come from the create
 * step.
 */
package com.privetix.uilibrary.delegate

import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.findservice.entity.TrickItem
import com.privetix.uilibrary.R

class UserTrickWithoutTutorViewBinder : BaseTrickViewBinder() {

    override fun onChildCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.ui_item_user_trick_without_tutor, parent, false))
    }

    class ViewHolder(itemView: View) : BaseTrickViewBinder.ViewHolder(itemView) {
        /**
         * The non-null assertions make a layout without these ids fail when the holder is created,
         * not later during bind.
         */
        val flItemTrick: FrameLayout = itemView.findViewById(R.id.fl_item_trick)!!
        val ivItemUserTrickTutorStatus: ImageView = itemView.findViewById(R.id.iv_item_user_trick_tutor_status)!!
    }

    override fun onChildBindViewHolder(holder: BaseTrickViewBinder.ViewHolder, trickItem: TrickItem) {
        // This throws ClassCastException if the holder was not made by onChildCreateViewHolder. It
        // also smart-casts holder, which is why the lines below can use holder.flItemTrick
        // directly.
        val h = holder as ViewHolder

        // Status codes: -1 deleted, 3 removed, 6 needs editing; anything else is shown normally
        when (trickItem.move.status) {
            -1 -> {
                holder.flItemTrick.foreground = ColorDrawable(ContextCompat.getColor(holder.itemView.context, R.color.white_mask))
                h.ivItemUserTrickTutorStatus.setImageResource(R.drawable.ui_icon_trick_deleted)
                holder.itemView.isEnabled = false
            }
            3 -> {
                holder.flItemTrick.foreground = ColorDrawable(ContextCompat.getColor(holder.itemView.context, R.color.white_mask))
                h.ivItemUserTrickTutorStatus.setImageResource(R.drawable.ui_icon_trick_removed)
                holder.itemView.isEnabled = false
            }
            6 -> {
                holder.flItemTrick.foreground = ColorDrawable(ContextCompat.getColor(holder.itemView.context, R.color.white_mask))
                h.ivItemUserTrickTutorStatus.setImageResource(R.drawable.ui_icon_trick_to_edit)
                holder.itemView.isEnabled = false
            }
            else -> {
                // Every branch sets all three properties because recycled holders keep the mask,
                // icon and enabled state of the item they showed last.
                holder.flItemTrick.foreground = ColorDrawable(ContextCompat.getColor(holder.itemView.context, R.color.transparent))
                h.ivItemUserTrickTutorStatus.setImageDrawable(null)
                holder.itemView.isEnabled = true
            }
        }

        // The listener is replaced on each bind so that it captures the current trickItem. Rows
        // disabled above do not deliver clicks.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                SkeletonLocator.getRecordModule().getFindService().openTrick(holder.itemView.context, trickItem.move.id.toString())
            }
        })
    }
}
