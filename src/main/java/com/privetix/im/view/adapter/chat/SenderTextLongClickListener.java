/*
 * Long-press handler for a sent text bubble, the same in effect as the receiver one: it gives the
 * message data to config.setTalkBid.
 */
package com.privetix.im.view.adapter.chat;

import android.view.View;

import im.coco.sdk.message.CocoMessage;

final class SenderTextLongClickListener implements View.OnLongClickListener {
    private final TextSenderDelegate delegate;
    private final CocoMessage message;

    private SenderTextLongClickListener(TextSenderDelegate delegate, CocoMessage message) {
        this.delegate = delegate;
        this.message = message;
    }

    public static View.OnLongClickListener create(TextSenderDelegate delegate, CocoMessage message) {
        return new SenderTextLongClickListener(delegate, message);
    }

    @Override
    public boolean onLongClick(View v) {
        delegate.config.setTalkBid(message.getMessageData());
        // True marks the long press as consumed, so no click follows it.
        return true;
    }
}
