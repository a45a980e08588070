/*
 * Renders type-1200 messages as an order card with a title, HTML-formatted content and a guidance
 * footer, and makes the container dispatch the order's action when tapped.
 */
package com.privetix.im.view.adapter.chat;

import android.content.Context;
import android.text.Html;

import com.privetix.im.R;
import com.privetix.im.base.message.MessageWrapper;
import com.privetix.im.base.message.OrderMessage;
import com.privetix.im.listener.ImView;
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder;

import java.text.ParseException;

public class OrderMessageItem extends MessageDelegate {
    public OrderMessageItem(Context context, ImView config) {
        super(context, config);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_message_order;
    }

    @Override
    public boolean isForViewType(MessageWrapper message, int position) {
        return message.message.getMessageType() == 1200;
    }

    @Override
    public void convert(ViewHolder holder, MessageWrapper message, int position) throws ParseException {
        super.convert(holder, message, position);
        OrderMessage orderMessage = (OrderMessage) message.message;
        holder.setText(R.id.tv_title, orderMessage.getTitle());
        // The content goes through Html.fromHtml, so markup tags become styled spans instead of
        // literal text; title and guidance are shown as given.
        holder.setText(R.id.tv_content, Html.fromHtml(orderMessage.getContent()));
        holder.setText(R.id.im_tv_bottom_text, orderMessage.getGuidance());
        // Set on every bind, so a recycled row acts on its current message.
        holder.setOnClickListener(R.id.ll_container, OrderClickListener.create(this, orderMessage));
    }
}
