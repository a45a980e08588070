/*
 * Binds a tutor row in a multitype list. The avatar comes from the shared image loader, the name
 * and order count are shown as text, and a tap starts a chat with the tutor's bid, nickname and
 * portrait.
 */
package com.privetix.im.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.im.R
import com.privetix.im.view.entity.ImTutorEntityParse
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.utils.imagedefaults.ImageRequestFactory
import me.drakeet.multitype.ItemViewBinder

/**
 * One tutor: avatar, name and order count; a tap opens the chat with them.
 */
class ImTutorItemBinder : ItemViewBinder<ImTutorEntityParse, ImTutorItemBinder.Holder>() {

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! throws at holder creation if the contact layout lacks one of these views.
         */
        val avatar: ImageView = itemView.findViewById<ImageView>(R.id.iv_avatar)!!
        val name: TextView = itemView.findViewById<TextView>(R.id.tv_name)!!
        val content: TextView = itemView.findViewById<TextView>(R.id.tv_content)!!
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
            Holder(inflater.inflate(R.layout.im_item_contact, parent, false))

    override fun onBindViewHolder(holder: Holder, item: ImTutorEntityParse) {
        SkeletonLocator.getImageLoader().displayImageWithOptions(item.portrait, holder.avatar, ImageRequestFactory.defaultOptions())
        holder.name.text = item.nickname
        // Only the count is shown: orderNum 4 shows 4 after the label.
        holder.content.text = "订单数 ${item.orderNum}"
        // Set again on every bind, so a recycled row opens the chat of the tutor it now shows.
        holder.itemView.setOnClickListener {
            SkeletonLocator.getMessageModule().getContacts().startCall(holder.itemView.context, item.bid, item.nickname, item.portrait)
        }
    }
}
