/*
 * Renders an incoming service message, meaning a row of type 2100 whose sender id differs from
 * getUserId(). It fills the avatar through loadAvatar with the message, then sets the title and
 * the price. A tap on the row opens the service page for the message's service id.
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
 * 接收服务消息
 */
class ServiceReceiverItemViewDelegate(context: Context, itemCallback: ImView) : MessageDelegate(context, itemCallback) {
    override fun getLayoutId() = R.layout.im_message_service_receiver

    override fun isForViewType(item: MessageWrapper?, position: Int): Boolean {
        val message = item?.message
        // TextUtils.equals treats two nulls as equal, so when the sender id and getUserId() are
        // both null, the row goes to the sender delegate instead of this one.
        return message != null && message.getMessageType() == 2100 && !TextUtils.equals(getUserId(), message.getSenderId())
    }

    override fun convert(holder: ViewHolder?, wrapMessage: MessageWrapper?, position: Int) {
        super.convert(holder, wrapMessage, position)
        val b = wrapMessage?.message as ServiceMessage
        loadAvatar(b, holder?.getView<ImageView>(R.id.iv_avatar))
        holder?.setText(R.id.tv_title, b.getTitle())
        holder?.setText(R.id.tv_price, "￥" + b.getPrice())
        holder?.getItemView()?.setOnClickListener {
            SkeletonLocator.getWebViewModule().pageManager().openService(context, b.getServiceId())
        }
    }
}
