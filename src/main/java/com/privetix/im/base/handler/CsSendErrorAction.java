/*
 * Error consumer for the user fetch in CsMessageHandler.onBegin, holding the seq, row id and
 * message captured there.
 */
package com.privetix.im.base.handler;

import im.coco.sdk.message.CocoMessage;

import io.reactivex.functions.Consumer;

final class CsSendErrorAction implements Consumer<Object> {
    private final CsMessageHandler handler;
    private final int seq;
    private final long rowId;
    private final CocoMessage message;

    private CsSendErrorAction(CsMessageHandler handler, int seq, long rowId, CocoMessage upMessage) {
        this.handler = handler;
        this.seq = seq;
        this.rowId = rowId;
        this.message = upMessage;
    }

    public static Consumer<Object> create(CsMessageHandler handler, int seq, long rowId, CocoMessage upMessage) {
        return new CsSendErrorAction(handler, seq, rowId, upMessage);
    }

    @Override
    public void accept(Object result) throws Exception {
        // Posts the same sending event as CsSendSuccessAction, so a failed fetch does not hold the
        // message back. The error is dropped.
        handler.notifyMessageSending(seq, rowId, message);
    }
}
