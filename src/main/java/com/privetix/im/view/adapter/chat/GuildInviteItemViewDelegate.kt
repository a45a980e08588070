/*
 * Renders guild invite messages, type 1350, with a title, content and either consent/reject
 * buttons or a status label. The base convert runs first. The accepted value then decides which of
 * the two is shown, and the label text comes from getBtnText. Each button sends the same wrapper
 * back through config.sendMessageWithFlag, with true for consent and false for reject.
 */
package com.privetix.im.view.adapter.chat

import android.content.Context
import android.view.View
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder
import com.privetix.im.R
import com.privetix.im.base.message.GuildInviteMessage
import com.privetix.im.base.message.MessageWrapper
import com.privetix.im.base.message.entity.GuildInviteEntity
import com.privetix.im.listener.ImView
import java.text.ParseException

class GuildInviteItemViewDelegate internal constructor(context: Context, itemCallback: ImView) : MessageDelegate(context, itemCallback) {

    override fun getLayoutId(): Int {
        return R.layout.im_message_guild_invite
    }

    override fun isForViewType(item: MessageWrapper?, position: Int): Boolean {
        return item != null && item.message != null && item.message.messageType == 1350
    }

    @Throws(ParseException::class)
    override fun convert(holder: ViewHolder?, wrapMessage: MessageWrapper?, position: Int) {
        super.convert(holder, wrapMessage, position)
        val message = wrapMessage?.message as GuildInviteMessage
        holder?.setText(R.id.im_tv_msg_title, message.title)
        holder?.setText(R.id.im_tv_msg_content, message.content)
        // A null invite entity or accepted value is treated as 0 for the label text.
        holder?.setText(R.id.tv_text, getBtnText(message.inviteEntity?.accepted ?: 0))
        // The buttons show only while accepted is exactly 0, and the label shows otherwise. A null
        // inviteEntity hides the buttons and shows the label from getBtnText(0).
        holder?.setVisible(R.id.ll_tools, message.inviteEntity?.accepted == 0)
        holder?.setVisible(R.id.tv_text, message.inviteEntity?.accepted != 0)
        holder?.setOnClickListener(R.id.tv_consent, View.OnClickListener {
            config.sendMessageWithFlag(wrapMessage, true)
        })
        holder?.setOnClickListener(R.id.tv_reject, View.OnClickListener {
            config.sendMessageWithFlag(wrapMessage, false)
        })

    }

    /**
     * Returns a fixed label for CONSENT, REJECT and ADDED_ELSE_GUILD. For any other code, for
     * example 7, it returns a fallback label with the code in parentheses.
     */
    private fun getBtnText(accepted: Int): String {
        if (accepted == GuildInviteEntity.CONSENT) {
            return "已同意"
        } else if (accepted == GuildInviteEntity.REJECT) {
            return "已拒绝"
        } else if (accepted == GuildInviteEntity.ADDED_ELSE_GUILD) {
            return "您已加入其他公会"
        }
        return "操作失败($accepted)"
    }
}
