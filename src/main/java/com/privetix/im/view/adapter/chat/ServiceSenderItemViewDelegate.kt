/*
 * Renders an outgoing service message, the counterpart of the receiver delegate, for rows of type
 * 2100 whose sender id matches getUserId(). Besides the title, the price and a tap that opens the
 * service page, it shows the send and read status.
 */
package com.privetix.im.view.adapter.chat

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder
import com.privetix.im.R
import com.privetix.im.base.message.ServiceMessage
import com.privetix.im.base.message.MessageWrapper
import com.privetix.im.listener.ImView
import com.privetix.skeleton.SkeletonLocator

/**
 * 发送服务消息
 */
class ServiceSenderItemViewDelegate(context: Context, itemCallback: ImView) : MessageDelegate(context, itemCallback) {
    override fun getLayoutId() = R.layout.im_message_service_sender

    override fun isForViewType(item: MessageWrapper?, position: Int): Boolean {
        val message = item?.message
        // For any non-null type 2100 message, exactly one of this check and the receiver's negated
        // check holds, so each such row is bound by a single delegate.
        return message != null && message.getMessageType() == 2100 && TextUtils.equals(getUserId(), message.getSenderId())
    }

    override fun convert(holder: ViewHolder?, wrapMessage: MessageWrapper?, position: Int) {
        super.convert(holder, wrapMessage, position)
        val b = wrapMessage?.message as ServiceMessage
        setSendStatus(b, holder)
        setReadStatus(b, holder)
        // The avatar comes from loadDefaultAvatar, which is not given the message, unlike the
        // receiver's loadAvatar.
        loadDefaultAvatar(holder?.getView<ImageView>(R.id.iv_avatar))
        holder?.setText(R.id.tv_title, b.getTitle())
        holder?.setText(R.id.tv_price, "￥" + b.getPrice())
        holder?.getItemView()?.setOnClickListener {
            SkeletonLocator.getWebViewModule().pageManager().openService(context, b.getServiceId())
        }
    }
}
