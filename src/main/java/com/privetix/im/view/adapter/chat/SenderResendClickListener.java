/*
 * Click handler for the iv_send_fail icon of a sent text row. It passes the whole MessageWrapper,
 * not just the message, to config.setOnItemClickListener and leaves what follows to the config.
 */
package com.privetix.im.view.adapter.chat;

import android.view.View;

import com.privetix.im.base.message.MessageWrapper;

final class SenderResendClickListener implements View.OnClickListener {
    private final TextSenderDelegate delegate;
    private final MessageWrapper message;

    private SenderResendClickListener(TextSenderDelegate delegate, MessageWrapper message) {
        this.delegate = delegate;
        this.message = message;
    }

    public static View.OnClickListener create(TextSenderDelegate delegate, MessageWrapper message) {
        return new SenderResendClickListener(delegate, message);
    }

    @Override
    public void onClick(View v) {
        delegate.config.setOnItemClickListener(message);
    }
}
