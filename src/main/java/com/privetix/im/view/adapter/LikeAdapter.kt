/*
 * Binds each row of a like list from an InteractiveEntity, showing the liker's avatar, nickname,
 * formatted time and a fixed like label. It hides the reply-related views and wires the click
 * handlers. convert runs once per row and ends with setDynamic, which fills the preview frame
 * according to the blog type, or hides it when there is no dynamic. Clicks on the avatar or name
 * go to startImActivity, which shows a user badge by bid. A click on the container opens the
 * account popup for the blog id.
 */
package com.privetix.im.view.adapter

import android.content.Context
import android.view.View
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

class LikeAdapter(context: Context, data: MutableList<InteractiveEntity>)
    : CommonAdapter<InteractiveEntity>(context, R.layout.im_item_interactive, data) {
    override fun convert(holder: ViewHolder?, t: InteractiveEntity?, position: Int) {
        SkeletonLocator.getImageLoader().displayImageWithOptions(t?.user?.getPortraitUrl(3), holder?.getView(R.id.iv_avatar), ImageRequestFactory.defaultOptions())
        holder?.setText(R.id.tv_name, t?.user?.nickname)
        // A null time is passed to the formatter as 0L instead of skipping the field.
        holder?.setText(R.id.tv_time, DateTimeUtils.formatMessageTime(t?.time ?: 0L))
        holder?.setText(R.id.tv_type_text, mContext.resources.getString(R.string.im_interactive_like_text))
        holder?.setVisible(R.id.tv_to_name, false)
        holder?.setVisible(R.id.tv_content, false)
        holder?.setVisible(R.id.tv_reply, false)
        // The preview frame is made visible here because rows are recycled; setDynamic runs
        // afterwards and hides it again when the dynamic is null, so this line must come before
        // that call.
        holder?.setVisible(R.id.fl_dynamic, true)
        holder?.setOnClickListener(R.id.iv_avatar, View.OnClickListener {
            startImActivity(t?.user)
        })
        holder?.setOnClickListener(R.id.tv_name, View.OnClickListener {
            startImActivity(t?.user)
        })
        holder?.setOnClickListener(R.id.tv_to_name, View.OnClickListener {
            startImActivity(t?.toUser)
        })
        holder?.setOnClickListener(R.id.ll_container, View.OnClickListener {
            // The popup opens only when the whole chain up to did is non-null; otherwise the click
            // does nothing.
            t?.dynamic?.blog?.did?.let { SkeletonLocator.getAccountModule().showPopup(mContext, it) }
        })
        setDynamic(holder!!, t?.dynamic)
    }

    /**
     * Does nothing for a null user; otherwise only the user's bid is passed on to the badge
     * display.
     */
    private fun startImActivity(user: BaseUserInfo?) {
        if (user != null) SkeletonLocator.getComponent().userCenterModule().getUserBadge().showBadge(mContext, user.bid)
    }


    /**
     * Each handled blogType sets all three of iv_icon, iv_play_icon and tv_dynamic_text, so a
     * recycled row doesn't keep the previous row's state. The else branch leaves them as the last
     * bound row set them.
     */
    private fun setDynamic(holder: ViewHolder, dynamic: DynamicEntity?) {
        if (dynamic == null) {
            holder.setVisible(R.id.fl_dynamic, false)
            return
        }
        when (dynamic.blog.blogType) {
            1 -> {
                holder.setVisible(R.id.iv_icon, false)
                holder.setVisible(R.id.iv_play_icon, false)
                holder.setVisible(R.id.tv_dynamic_text, true)
                EmoticonsHelper.setEmoticonText(holder.getView(R.id.tv_dynamic_text) as TextView, dynamic.blog.content)
            }
            2 -> {
                holder.setVisible(R.id.iv_icon, true)
                holder.setVisible(R.id.iv_play_icon, false)
                holder.setVisible(R.id.tv_dynamic_text, false)
                // Only the first entry of the image list is shown as the preview.
                val src = dynamic.blogImageCollection!!.imageList!![0].src
                SkeletonLocator.getImageLoader().displayImage(src, holder.getView(R.id.iv_icon))
            }
            3 -> {
                holder.setVisible(R.id.iv_icon, true)
                holder.setVisible(R.id.iv_play_icon, true)
                holder.setVisible(R.id.tv_dynamic_text, false)
                SkeletonLocator.getImageLoader().displayImage(dynamic.blogVideo?.cover, holder.getView(R.id.iv_icon))
                // The play icon is layered over the video cover loaded into iv_icon.
                holder.setImageResource2(R.id.iv_play_icon, R.drawable.im_play_icon)
            }
            4, 5 -> {
                holder.setVisible(R.id.iv_icon, true)
                holder.setVisible(R.id.iv_play_icon, false)
                holder.setVisible(R.id.tv_dynamic_text, false)
                // Only gender 2 picks the woman drawable; every other value, including 0 or
                // unknown codes, gets the male one.
                val resId = if (dynamic.user.gender == 2) R.drawable.im_guild_woman else R.drawable.im_guild_male
                (holder.getView(R.id.iv_icon) as ImageView).setImageResource(resId)
            }
            else -> Unit
        }

    }

}
