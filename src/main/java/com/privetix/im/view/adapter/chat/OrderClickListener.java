/*
 * On click, forwards the order message's action to the config of the OrderMessageItem that bound
 * it. A new instance per bind ties the tap to the message currently shown.
 */
package com.privetix.im.view.adapter.chat;

import android.view.View;

import com.privetix.im.base.message.OrderMessage;

final class OrderClickListener implements View.OnClickListener {
    private final OrderMessageItem item;
    private final OrderMessage message;

    private OrderClickListener(OrderMessageItem item, OrderMessage message) {
        this.item = item;
        this.message = message;
    }

    public static View.OnClickListener create(OrderMessageItem item, OrderMessage message) {
        return new OrderClickListener(item, message);
    }

    @Override
    public void onClick(View v) {
        item.config.dispatchAction(message.getAction());
    }
}
