/*
 * Binds a tutor entry to a row with the user's round avatar, nickname and introduction text, an
 * optional divider, and a tap that opens the user's page.
 */
package com.privetix.uilibrary.delegate

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.findservice.entity.TutorItem
import com.privetix.skeleton.utils.imagedefaults.ImageRequestFactory
import com.privetix.uilibrary.R
import me.drakeet.multitype.ItemViewBinder

/**
 * A tutor row: avatar, nickname and introduction; a tap opens the tutor's page. Only true shows the divider line.
 */
class TutorViewBinder(var isShowLine: Boolean? = false) : ItemViewBinder<TutorItem, TutorViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.ui_item_tutor, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: TutorItem) {
        val user = item.user
        // With no user, the image loader is given a null URL.
        SkeletonLocator.getImageLoader().displayImageWithOptions(user?.getPortraitUrl(3),
            holder.ivAvatar, ImageRequestFactory.defaultCircleOptions())
        holder.tvName.text = user?.nickname
        // Line breaks in the authentication text are removed so it flows as one paragraph; a
        // missing tutor or missing text leaves the field empty.
        holder.tvIntro.text = item.tutor?.authentication?.replace("\n", "")
        // isShowLine is read on each bind, so changing it affects only rows bound afterwards; null
        // counts as false.
        holder.vLine.visibility = if (isShowLine == true) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            // The user captured at bind time is used; with no user the tap does nothing.
            if (user != null) SkeletonLocator.getMediaModule().getNavigator().openUserPage(it.context, user.bid)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView = itemView.findViewById<ImageView>(R.id.iv_ui_item_tutor_avatar)!!
        val tvName: TextView = itemView.findViewById<TextView>(R.id.tv_ui_item_tutor_name)!!
        val tvIntro: TextView = itemView.findViewById<TextView>(R.id.tv_ui_item_tutor_intro)!!
        val vLine: View = itemView.findViewById<View>(R.id.v_ui_item_tutor_line)!!
    }
}
