/*
 * Success consumer for the user fetch started in ChatMessageHandler.onBegin, holding the seq, row
 * id and message captured there.
 */
package com.privetix.im.base.handler;

import im.coco.sdk.message.CocoMessage;

import io.reactivex.functions.Consumer;

final class ChatSendSuccessAction implements Consumer<Object> {
    private final ChatMessageHandler handler;
    private final int seq;
    private final long rowId;
    private final CocoMessage message;

    private ChatSendSuccessAction(ChatMessageHandler handler, int seq, long rowId, CocoMessage message) {
        this.handler = handler;
        this.seq = seq;
        this.rowId = rowId;
        this.message = message;
    }

    public static Consumer<Object> create(ChatMessageHandler handler, int seq, long rowId, CocoMessage upMessage) {
        return new ChatSendSuccessAction(handler, seq, rowId, upMessage);
    }

    @Override
    public void accept(Object result) throws Exception {
        // The fetched users are not read here; only the timing matters, because the sending event
        // is posted once the fetch has ended.
        handler.notifyMessageSending(seq, rowId, message);
    }
}
