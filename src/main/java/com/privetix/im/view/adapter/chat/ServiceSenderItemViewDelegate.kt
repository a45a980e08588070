package com.privetix.im.view.adapter.chat

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder
import com.privetix.im.R
import com.privetix.im.base.message.ServiceMessage
import com.privetix.im.base.message.WrapMessage
import com.privetix.im.listener.ImChatItemCallback
import com.privetix.skeleton.SkeletonLocator

/**
 * 发送服务消息
 */
class ServiceSenderItemViewDelegate(context: Context, itemCallback: ImChatItemCallback) : AbsItemViewDelegate(context, itemCallback) {
    override fun getItemViewLayoutId() = R.layout.im_message_service_sender

    override fun isForViewType(item: WrapMessage?, position: Int): Boolean {
        val message = item?.cocoMessage
        // TextUtils.equals treats two nulls as equal, so a null user id and a null sender id land
        // here, not in the receiver delegate.
        return message != null && message.getMessageType() == 2100 && TextUtils.equals(getUserId(), message.getSenderId())
    }

    override fun convert(holder: ViewHolder?, wrapMessage: WrapMessage?, position: Int) {
        super.convert(holder, wrapMessage, position)
        val b = wrapMessage?.cocoMessage as ServiceMessage
        // Send and read status are set only for the user's own messages.
        setSendStatus(b, holder)
        setReadStatus(b, holder)
        loadDefaultAvatar(holder?.getView<ImageView>(R.id.iv_avatar))
        holder?.setText(R.id.tv_title, b.getTitle())
        holder?.setText(R.id.tv_price, "￥" + b.getPrice())
        holder?.getConvertView()?.setOnClickListener {
            SkeletonLocator.getWebViewModule().getPageManager().openPage(mContext, b.getServiceId())
        }
    }
}
