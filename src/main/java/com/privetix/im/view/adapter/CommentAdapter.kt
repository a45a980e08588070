/*
 * Binds interaction items into list rows. Each row shows the actor's avatar, name, time and
 * comment text, plus a preview of the related dynamic. convert chooses the reply or comment label
 * by whether the item has a target user. setDynamic then fills the preview according to the blog
 * type. Taps open user badges or a popup for the dynamic, or report a reply through replyCallback
 * with the row position.
 */
package com.privetix.im.view.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.privetix.commonuilibrary.recyclerview.adapter.common.CommonAdapter
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder
import com.privetix.im.R
import com.privetix.im.data.entity.InteractiveEntity
import com.privetix.keyboard.EmoticonsHelper
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.dynamic.entity.DynamicEntity
import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo
import com.privetix.skeleton.utils.DateTimeUtils
import com.privetix.skeleton.utils.imagedefaults.ImageRequestFactory

class CommentAdapter(context: Context, data: MutableList<InteractiveEntity>) :
        CommonAdapter<InteractiveEntity>(context, R.layout.im_item_interactive, data) {

    /**
     * The owner sets this to receive the row position and item when the reply label is tapped;
     * while it is null, those taps do nothing.
     */
    public var replyCallback: ((Int, InteractiveEntity?) -> Unit)? = null

    override fun convert(holder: ViewHolder?, item: InteractiveEntity?, position: Int) {
        SkeletonLocator.getImageLoader().displayImageWithOptions(item?.user?.getPortraitUrl(3), holder?.getView(R.id.iv_avatar), ImageRequestFactory.defaultOptions())
        holder?.setText(R.id.tv_name, item?.user?.nickname)
        // A missing time is formatted as 0.
        holder?.setText(R.id.tv_time, DateTimeUtils.formatMessageTime(item?.time ?: 0))

        // A non-null target user marks a reply. Only then is the target name shown; otherwise it
        // is hidden, so a recycled row does not keep an earlier reply's name.
        if (item?.toUser != null) {
            holder?.setText(R.id.tv_type_text, mContext.resources.getString(R.string.im_interactive_reply_text))
            holder?.setVisible(R.id.tv_to_name, true)
            holder?.setVisible(R.id.tv_content, true)
            holder?.setVisible(R.id.tv_reply, true)
            // fl_dynamic is made visible again on each bind because setDynamic may have hidden it
            // for an earlier item in this recycled row.
            holder?.setVisible(R.id.fl_dynamic, true)
            holder?.setText(R.id.tv_to_name, item?.toUser?.nickname)
            EmoticonsHelper.setEmoticonText(holder?.getView<TextView>(R.id.tv_content), item?.comment?.comment)
            setDynamic(holder!!, item?.dynamic)
        } else {
            holder?.setText(R.id.tv_type_text, mContext.resources.getString(R.string.im_interactive_comment_text))
            holder?.setVisible(R.id.tv_to_name, false)
            holder?.setVisible(R.id.tv_content, true)
            holder?.setVisible(R.id.tv_reply, true)
            holder?.setVisible(R.id.fl_dynamic, true)
            EmoticonsHelper.setEmoticonText(holder?.getView<TextView>(R.id.tv_content), item?.comment?.comment)
            setDynamic(holder!!, item?.dynamic)
        }


        // Listeners are set again on every bind so they capture this item and position rather than
        // those of an earlier row.
        holder!!.setOnClickListener(R.id.iv_avatar) {
            startPersonalPage(item?.user)
        }
        holder.setOnClickListener(R.id.tv_name) {
            startPersonalPage(item?.user)
        }
        holder.setOnClickListener(R.id.tv_to_name) {
            startPersonalPage(item?.toUser)
        }
        holder.setOnClickListener(R.id.ll_container) {
            // The popup opens only when the dynamic, its blog and the blog id are all present.
            item?.dynamic?.blog?.did?.let { SkeletonLocator.getAccountModule().showPopup(mContext, it) }
        }
        holder.setOnClickListener(R.id.tv_reply) {
            replyCallback?.invoke(position, item)
        }

    }

    /**
     * A null user is ignored, so tapping a missing name does nothing.
     */
    private fun startPersonalPage(info: BaseUserInfo?) {
        if (info != null) {
            SkeletonLocator.getComponent().userCenterModule().getUserBadge().showBadge(mContext, info.bid)
        }
    }

    /**
     * Fills the preview by blog type. Type 1 shows text, 2 the first image, and 3 a video cover
     * with a play icon. Types 4 and 5 show a gender-based icon. Any other type leaves the views as
     * the previous bind set them.
     */
    private fun setDynamic(holder: ViewHolder, entity: DynamicEntity?) {
        if (entity == null) {
            holder.setVisible(R.id.fl_dynamic, false)
            return
        }
        when(entity.blog.blogType) {
            // text only
            1 -> {
                holder.setVisible(R.id.iv_icon, false)
                holder.setVisible(R.id.iv_play_icon, false)
                holder.setVisible(R.id.tv_dynamic_text, true)
                EmoticonsHelper.setEmoticonText(holder.getView<TextView>(R.id.tv_dynamic_text), entity.blog.content)
            }
            // images: show the first one
            2 -> {
                holder.setVisible(R.id.iv_icon, true)
                holder.setVisible(R.id.iv_play_icon, false)
                holder.setVisible(R.id.tv_dynamic_text, false)
                // Type 2 requires a non-null image collection whose list has at least one entry.
                SkeletonLocator.getImageLoader().displayImage(entity.blogImageCollection!!.imageList!![0].src, holder.getView(R.id.iv_icon))
            }
            // video: cover with play icon
            3 -> {
                holder.setVisible(R.id.iv_icon, true)
                holder.setVisible(R.id.iv_play_icon, true)
                holder.setVisible(R.id.tv_dynamic_text, false)
                SkeletonLocator.getImageLoader().displayImage(entity.blogVideo?.cover, holder.getView(R.id.iv_icon))
                holder.setImageResource2(R.id.iv_play_icon, R.drawable.im_play_icon)
            }
            // guild: icon by the user's gender
            4, 5 -> {
                holder.setVisible(R.id.iv_icon, true)
                holder.setVisible(R.id.iv_play_icon, false)
                holder.setVisible(R.id.tv_dynamic_text, false)
                // Gender 2 picks the woman icon; any other value picks the male icon.
                holder.getView<ImageView>(R.id.iv_icon).setImageResource(if (entity.user.gender == 2) R.drawable.im_guild_woman else R.drawable.im_guild_male)
            }
        }
    }
}
