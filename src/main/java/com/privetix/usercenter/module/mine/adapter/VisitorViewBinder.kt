/*
 * Binds one row of a visitor-history list from a VisitorUtilEntity. The row shows an avatar, a
 * name, authentication text, a tutor type image, up to three tags, the last view time and one of
 * two follow buttons. onCreateViewHolder inflates the row, and ViewHolder looks up its child views
 * once; onBindViewHolder fills them for each item and wires the click listeners. Either follow
 * button calls clickEvent, which reports the follow and, on success, sets the user's idolStatus to
 * 1 so the buttons stay hidden on later binds.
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
import com.privetix.skeleton.module.usercenter.entity.VisitorUtilEntity
import com.privetix.skeleton.utils.imagedefaults.ImageRequestFactory
import com.privetix.usercenter.R
import me.drakeet.multitype.ItemViewBinder

class VisitorViewBinder : ItemViewBinder<VisitorUtilEntity, VisitorViewBinder.ViewHolder>() {
    /**
     * 为 1 时不显示关注按钮
     * **/
    var type = -1

    override fun onBindViewHolder(holder: ViewHolder, item: VisitorUtilEntity) {

        SkeletonDI.getImageLoader().displayImageWithOptions(item?.user?.getPortraitUrl(3), holder.avatar, ImageRequestFactory.defaultCircleOptions())
        holder.name?.setText(item?.user?.nickname ?: "匿名")
        holder.content?.setText(item?.tutor?.authentication ?: "没有认证信息")

        SkeletonDI.getImageLoader().displayImageWithOptions(item?.tutor?.tutorTypeFormat?.x2, holder.avatar_pic, ImageRequestFactory.defaultCircleOptions())
        // Holders are recycled, so all three tag views are reset first; with null or empty tags
        // they stay INVISIBLE instead of showing the previous item's tags, and keep their layout
        // space.
        holder.title?.visibility = View.INVISIBLE
        holder.subtitle?.visibility = View.INVISIBLE
        holder.lasttitle?.visibility = View.INVISIBLE
        item.tags?.let {
            // Only the first three tags are shown: five tags fill the views with tags 0 to 2, two
            // tags leave the third view hidden.
            if (it.size >= 3) {
                holder.title?.visibility = View.VISIBLE
                holder.subtitle?.visibility = View.VISIBLE
                holder.lasttitle?.visibility = View.VISIBLE
                holder.title?.setText(it.get(0).tagName)
                holder.subtitle?.setText(it.get(1).tagName)
                holder.lasttitle?.setText(it.get(2).tagName)
            } else if (it.size == 2) {
                holder.title?.visibility = View.VISIBLE
                holder.subtitle?.visibility = View.VISIBLE
                holder.lasttitle?.visibility = View.INVISIBLE
                holder.title?.setText(it.get(0).tagName)
                holder.subtitle?.setText(it.get(1).tagName)
            } else if (it.size == 1) {
                holder.title?.visibility = View.VISIBLE
                holder.subtitle?.visibility = View.INVISIBLE
                holder.lasttitle?.visibility = View.INVISIBLE
                holder.title?.setText(it.get(0).tagName)
            }
            Unit
        }


        // A null viewLog or an empty time collapses the time label and uses followbpbtn; otherwise
        // the time is shown and followbtn is used. Either button is hidden once idolStatus is 1.
        if (item.viewLog?.lastViewTime.isNullOrEmpty()) {
            holder.visitTime?.visibility = View.GONE
            holder.followbpbtn?.visibility = if (item?.user?.idolStatus == 1) View.INVISIBLE else View.VISIBLE
            holder.followbtn?.visibility = View.INVISIBLE
        } else {
            holder.visitTime?.visibility = View.VISIBLE
            holder.visitTime?.setText(item?.viewLog?.lastViewTime)
            holder.followbpbtn?.visibility = View.INVISIBLE
            holder.followbtn?.visibility = if (item?.user?.idolStatus == 1) View.INVISIBLE else View.VISIBLE
        }

        holder.followbtn?.setText("+ 关注")
        holder.followbpbtn?.setText("+ 关注")
        // Comes after the choice above so that type 1 overrides it and hides both buttons.
        if (type == 1) {
            holder.followbpbtn?.visibility = View.INVISIBLE
            holder.followbtn?.visibility = View.INVISIBLE
        }


        holder.itemView.setOnClickListener {
            // Needs a non-null avatar view and user bid, both forced with !!.
            SkeletonDI.getComponent().userCenterModule().getUserBadge().showBadge(holder.avatar?.context!!, item.user?.bid!!)
        }

        holder.followbpbtn?.setOnClickListener {
            clickEvent(holder, item)
        }



        holder.followbtn?.setOnClickListener {
            clickEvent(holder, item)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val root = inflater.inflate(R.layout.uc_layout_visitor_history, parent, false)
        return ViewHolder(root, this)
    }

    /**
     * Needs a non-null user bid. Setting idolStatus on the item, not only on the views, keeps the
     * buttons hidden when the row is bound again.
     */
    private fun clickEvent(holder: VisitorViewBinder.ViewHolder, item: VisitorUtilEntity) {
        SkeletonDI.getComponent().userBehaviorModule().behaviorReporter.follow(item?.user?.bid!!, object : IFollowCallback {
            // On success both follow buttons are hidden. Failure leaves them, so the user can retry.
            override fun onSuccess() {
                item.user?.idolStatus = 1
                holder.followbpbtn?.visibility = View.INVISIBLE
                holder.followbtn?.visibility = View.INVISIBLE
            }

            override fun onFail() {
            }
        })
    }


    class ViewHolder(contextView: View, binder: VisitorViewBinder) : RecyclerView.ViewHolder(contextView) {


        var avatar: ImageView? = findViewById(R.id.identity_avatar) as ImageView?

        var name: TextView? = findViewById(R.id.tv_user_name) as TextView?

        var visitTime: TextView? = findViewById(R.id.tv_user_time) as TextView?

        var avatar_pic: ImageView? = findViewById(R.id.custom_rb_pic) as ImageView?

        var content: TextView? = findViewById(R.id.custom_rb_star) as TextView?

        var title: TextView? = findViewById(R.id.tv_user_tag1) as TextView?

        var subtitle: TextView? = findViewById(R.id.tv_user_tag2) as TextView?

        var lasttitle: TextView? = findViewById(R.id.tv_user_tag3) as TextView

        var followbtn: TextView? = findViewById(R.id.btn_item_follow) as TextView?

        var followbpbtn: TextView? = findViewById(R.id.btn_item_follow_bp) as TextView?


        private fun findViewById(resID: Int): View? {
            // Returns null when the id is not in the inflated layout, and most fields and the ?.
            // calls in onBindViewHolder accept that.
            return itemView.findViewById<View>(resID)
        }
    }
}
