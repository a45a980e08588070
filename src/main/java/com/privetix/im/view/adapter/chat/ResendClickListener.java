/*
 * Used on the sender picture's failure icon. A tap hands the message wrapper captured at bind time
 * to config.setOnItemClickListener of the PictureSenderItem that created this listener.
 */
package com.privetix.im.view.adapter.chat;

import android.view.View;

import com.privetix.im.base.message.MessageWrapper;

final class ResendClickListener implements View.OnClickListener {
    private final PictureSenderItem item;
    private final MessageWrapper message;

    private ResendClickListener(PictureSenderItem item, MessageWrapper message) {
        this.item = item;
        this.message = message;
    }

    public static View.OnClickListener create(PictureSenderItem item, MessageWrapper message) {
        return new ResendClickListener(item, message);
    }

    @Override
    public void onClick(View v) {
        item.config.setOnItemClickListener(message);
    }
}
