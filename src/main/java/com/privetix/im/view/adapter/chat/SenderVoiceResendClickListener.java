/*
 * Click handler for the iv_send_fail icon of a sent voice row. Like the text variant, it reaches
 * config through the VoiceSenderDelegate and forwards the full MessageWrapper to
 * config.setOnItemClickListener.
 */
package com.privetix.im.view.adapter.chat;

import android.view.View;

import com.privetix.im.base.message.MessageWrapper;

final class SenderVoiceResendClickListener implements View.OnClickListener {
    private final VoiceSenderDelegate delegate;
    private final MessageWrapper message;

    private SenderVoiceResendClickListener(VoiceSenderDelegate delegate, MessageWrapper message) {
        this.delegate = delegate;
        this.message = message;
    }

    public static View.OnClickListener create(VoiceSenderDelegate delegate, MessageWrapper message) {
        return new SenderVoiceResendClickListener(delegate, message);
    }

    @Override
    public void onClick(View v) {
        delegate.config.setOnItemClickListener(message);
    }
}
