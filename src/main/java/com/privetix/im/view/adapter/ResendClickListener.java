/*
 * Runs the adapter's resend listener on the captured message when the dialog's confirm button is
 * clicked. The listener is read from the adapter at click time, not when this object is created.
 */
package com.privetix.im.view.adapter;

import android.view.View;

import com.privetix.im.base.message.MessageWrapper;

final class ResendClickListener implements View.OnClickListener {

    private final MessageAdapter adapter;
    private final MessageWrapper message;

    private ResendClickListener(MessageAdapter adapter, MessageWrapper wrapper) {
        this.adapter = adapter;
        this.message = wrapper;
    }

    public static View.OnClickListener create(MessageAdapter adapter, MessageWrapper wrapper) {
        return new ResendClickListener(adapter, wrapper);
    }

    @Override public void onClick(View view) {
        adapter.resendListener.onMessage(message);
    }
}
