/*
 * Success consumer for the user fetch started in ChatMessageHandler.onMessage, holding the row id
 * and message saved there.
 */
package com.privetix.im.base.handler;

import im.coco.sdk.message.CocoMessage;

import io.reactivex.functions.Consumer;

final class ChatSuccessAction implements Consumer<Object> {
    private final ChatMessageHandler handler;
    private final long rowId;
    private final CocoMessage message;

    private ChatSuccessAction(ChatMessageHandler handler, long rowId, CocoMessage message) {
        this.handler = handler;
        this.rowId = rowId;
        this.message = message;
    }

    public static Consumer<Object> create(ChatMessageHandler handler, long rowId, CocoMessage message) {
        return new ChatSuccessAction(handler, rowId, message);
    }

    @Override
    public void accept(Object objects) throws Exception {
        // The fetched value is not read; the message is announced and the daily hint is checked
        // for its sender only once the fetch has ended.
        handler.notifyNewMessage(rowId, message);
        handler.showTodayFirstHint(message.getSenderId());
    }
}
