/*
 * Long-press handler for a received text bubble that passes the message's data string to the
 * delegate's config through setTalkBid.
 */
package com.privetix.im.view.adapter.chat;

import android.view.View;

import im.coco.sdk.message.CocoMessage;

final class ReceiverTextLongClickListener implements View.OnLongClickListener {
    private final TextReceiverDelegate delegate;
    private final CocoMessage message;

    private ReceiverTextLongClickListener(TextReceiverDelegate delegate, CocoMessage message) {
        this.delegate = delegate;
        this.message = message;
    }

    public static View.OnLongClickListener create(TextReceiverDelegate delegate, CocoMessage message) {
        return new ReceiverTextLongClickListener(delegate, message);
    }

    @Override
    public boolean onLongClick(View view) {
        delegate.config.setTalkBid(message.getMessageData());
        // Returning true consumes the long press, so no ordinary click is delivered when the
        // finger lifts.
        return true;
    }
}
