/*
 * Renders chat order messages, type 2500, as a title, content and an optional guidance row. The
 * base MessageDelegate.convert runs first, and then the fields are filled in. A click on the
 * guidance row dispatches the guidance's actionInfo, while a click anywhere else on the item
 * dispatches the message's own actionInfo, both through config.dispatchAction.
 */
package com.privetix.im.view.adapter.chat

import android.content.Context
import android.view.View
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder
import com.privetix.im.R
import com.privetix.im.base.message.ChatOrderMessage
import com.privetix.im.base.message.MessageWrapper
import com.privetix.im.listener.ImView
import java.text.ParseException

class ChatOrderItemViewDelegate internal constructor(context: Context, itemCallback: ImView) : MessageDelegate(context, itemCallback) {
    override fun getLayoutId(): Int {
        return R.layout.im_message_chat_order
    }

    override fun isForViewType(item: MessageWrapper?, position: Int): Boolean {
        // Matches only a non-null message whose messageType is exactly 2500.
        return item?.message != null && item.message.messageType == 2500
    }

    @Throws(ParseException::class)
    override fun convert(holder: ViewHolder?, wrapMessage: MessageWrapper?, position: Int) {
        super.convert(holder, wrapMessage, position)
        val message = wrapMessage?.message as ChatOrderMessage
        holder?.setText(R.id.tv_title, message.title)
        holder?.setText(R.id.tv_content, message.content)
        holder?.setOnClickListener(R.id.rl_guidance, View.OnClickListener {
            config.dispatchAction(message.guidance?.actionInfo)
        })
        holder?.itemView?.setOnClickListener { config.dispatchAction(message.actionInfo) }
        if (message.guidance != null) {
            holder?.setVisible(R.id.rl_guidance, true)
            holder?.setText(R.id.tv_importance_guidance, message.guidance?.text)
            // Both guidance text views get the same text, so importance only decides which one is
            // visible.
            holder?.setText(R.id.tv_guidance, message.guidance?.text)
            // Importance 1 shows only the emphasised text. Any other value, including null, shows
            // the plain text with the right arrow.
            holder?.setVisible(R.id.iv_right_icon, message.guidance?.importance != 1)
            holder?.setVisible(R.id.tv_guidance, message.guidance?.importance != 1)
            holder?.setVisible(R.id.tv_importance_guidance, message.guidance?.importance == 1)
        } else {
            // The row is hidden when there is no guidance, so a recycled view can't show a
            // previous message's guidance.
            holder?.setVisible(R.id.rl_guidance, false)
        }
    }

}
