/*
 * Error consumer bound to one repository and one CocoMessage. Each Throwable it receives goes to
 * store.onSendError together with that message, so the failure stays tied to the message that was
 * being sent.
 */
package com.privetix.im.data.chat;

import im.coco.sdk.message.CocoMessage;

import io.reactivex.functions.Consumer;

final class MessageErrorConsumer implements Consumer {
    private final ImRemoteRepository store;
    private final CocoMessage message;

    private MessageErrorConsumer(ImRemoteRepository store, CocoMessage message) {
        this.store = store;
        this.message = message;
    }

    public static Consumer create(ImRemoteRepository store, CocoMessage message) {
        return new MessageErrorConsumer(store, message);
    }

    @Override
    public void accept(Object value) throws Exception {
        // The value must be a Throwable, and any other type throws ClassCastException.
        this.store.onSendError(this.message, (Throwable) value);
    }
}
