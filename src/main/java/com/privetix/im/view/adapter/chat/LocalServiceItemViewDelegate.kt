/*
 * Renders a chat row for a message of type 90001 and shows its service's name and price. Tapping
 * the send button hands that service to config.setService. Tapping anywhere else on the row opens
 * the service page by its service id.
 */
package com.privetix.im.view.adapter.chat

import android.content.Context
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder
import com.privetix.im.R
import com.privetix.im.base.message.LocalServiceMessage
import com.privetix.im.base.message.MessageWrapper
import com.privetix.im.listener.ImView
import com.privetix.skeleton.SkeletonLocator

/**
 * 我的服务
 */
class LocalServiceItemViewDelegate(context: Context, itemCallback: ImView) : MessageDelegate(context, itemCallback) {
    override fun getLayoutId() = R.layout.im_message_local_service

    override fun isForViewType(item: MessageWrapper?, position: Int): Boolean {
        val message = item?.message
        // A null wrapper or a null message yields false, because null never equals 90001.
        return message?.getMessageType() == 90001
    }

    override fun convert(holder: ViewHolder?, wrapMessage: MessageWrapper?, position: Int) {
        super.convert(holder, wrapMessage, position)
        val b = wrapMessage?.message as LocalServiceMessage
        holder?.setText(R.id.tv_title, b.getService()?.serviceName)
        // Service type 1 takes the suffix 起 and any other type takes /次, so a priceFormat of 99
        // shows as ￥99起 or as ￥99/次.
        holder?.setText(R.id.tv_price, "￥" + b.getService()?.priceFormat + if (b.getService()?.getServiceType() == 1) "起" else "/次")
        // 发送
        holder?.setOnClickListener(R.id.tv_send_service) {
            config.setService(b.getService())
        }
        holder?.getItemView()?.setOnClickListener {
            SkeletonLocator.getWebViewModule().pageManager().openService(context, b.getService()?.getServiceId())
        }
    }
}
