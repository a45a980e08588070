/*
 * Forwards a tap on a system message's container to the bound item's config.dispatchAction with
 * that message's action. A fresh instance on each bind keeps it tied to the message shown.
 */
package com.privetix.im.view.adapter.chat;

import android.view.View;

import com.privetix.im.base.message.SystemMessage;

final class SystemClickListener implements View.OnClickListener {
    private final SystemMessageItem item;
    private final SystemMessage message;

    private SystemClickListener(SystemMessageItem item, SystemMessage message) {
        this.item = item;
        this.message = message;
    }

    public static View.OnClickListener create(SystemMessageItem item, SystemMessage message) {
        return new SystemClickListener(item, message);
    }

    @Override
    public void onClick(View v) {
        item.config.dispatchAction(message.getAction());
    }
}
