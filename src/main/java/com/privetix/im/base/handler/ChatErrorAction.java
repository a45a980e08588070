/*
 * Error consumer for the user fetch started in ChatMessageHandler.onMessage, holding the row id
 * and message saved there.
 */
package com.privetix.im.base.handler;

import im.coco.sdk.message.CocoMessage;

import io.reactivex.functions.Consumer;

final class ChatErrorAction implements Consumer<Object> {
    private final ChatMessageHandler handler;
    private final long rowId;
    private final CocoMessage message;

    private ChatErrorAction(ChatMessageHandler handler, long rowId, CocoMessage message) {
        this.handler = handler;
        this.rowId = rowId;
        this.message = message;
    }

    public static Consumer<Object> create(ChatMessageHandler handler, long rowId, CocoMessage message) {
        return new ChatErrorAction(handler, rowId, message);
    }

    @Override
    public void accept(Object result) throws Exception {
        // Does the same as ChatSuccessAction, so a failed profile fetch still shows the message
        // and checks the daily hint. The error itself is dropped.
        handler.notifyNewMessage(rowId, message);
        handler.showTodayFirstHint(message.getSenderId());
    }
}
