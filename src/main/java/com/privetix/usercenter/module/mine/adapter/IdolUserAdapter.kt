/*
 * Binds a UserEntityParse to a visitor-history row: avatar, nickname or "匿名", last visit time and
 * a follow button. Tapping the row opens the user's badge by bid. Tapping follow reports a follow
 * and, on success, sets the item's idolStatus to 1 and hides the button, so later binds of that
 * item keep it hidden. Type 1 hides the button on every row.
 */
package com.privetix.usercenter.module.mine.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.skeleton.SkeletonDI
import com.privetix.skeleton.module.userbehavior.IFollowCallback
import com.privetix.skeleton.module.usercenter.entity.UserEntityParse
import com.privetix.skeleton.utils.imagedefaults.ImageRequestFactory
import com.privetix.usercenter.R
import me.drakeet.multitype.ItemViewBinder

/** Row of a plain user in the visitor, following and fans lists: avatar, name, last visit, follow. */
class IdolUserAdapter : ItemViewBinder<UserEntityParse, IdolUserAdapter.ViewHolder>() {
    /** 1: no follow button (the following list). */
    var type = -1

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.uc_layout_visitor_history, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: UserEntityParse) {
        SkeletonDI.getImageLoader().displayImageWithOptions(item.user?.getPortraitUrl(3), holder.avatar, ImageRequestFactory.defaultCircleOptions())
        holder.name.text = item.user?.nickname ?: "匿名"
        val time = item.viewLog?.lastViewTime
        // A null or empty time hides the view and frees its space.
        holder.visitTime.visibility = if (time.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.visitTime.text = time
        // Text and visibility are set on every bind because holders are reused across items.
        holder.follow.text = "+ 关注"
        // INVISIBLE keeps the button's space; for example type -1 with idolStatus 0 shows it,
        // while type 1 hides it whatever the status.
        holder.follow.visibility = if (type == 1 || item.user?.idolStatus == 1) View.INVISIBLE else View.VISIBLE
        holder.itemView.setOnClickListener {
            item.user?.bid?.let { SkeletonDI.getComponent().userCenterModule().getUserBadge().showBadge(holder.itemView.context, it) }
        }
        holder.follow.setOnClickListener {
            // A user without a bid makes the tap do nothing.
            val bid = item.user?.bid ?: return@setOnClickListener
            SkeletonDI.getComponent().userBehaviorModule().behaviorReporter.follow(bid, object : IFollowCallback {
                override fun onSuccess() {
                    item.user?.idolStatus = 1
                    holder.follow.visibility = View.INVISIBLE
                }

                // On failure the button stays visible for another tap.
                override fun onFail() {
                }
            })
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: ImageView = view.findViewById<ImageView>(R.id.identity_avatar)!!
        val name: TextView = view.findViewById<TextView>(R.id.tv_user_name)!!
        val visitTime: TextView = view.findViewById<TextView>(R.id.tv_user_time)!!
        val follow: TextView = view.findViewById<TextView>(R.id.btn_item_follow)!!
    }
}
