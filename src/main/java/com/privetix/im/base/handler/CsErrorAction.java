/*
 * Error consumer for the user fetch in CsMessageHandler.onMessage, holding the row id and message
 * saved there.
 */
package com.privetix.im.base.handler;

import im.coco.sdk.message.CocoMessage;

import io.reactivex.functions.Consumer;

final class CsErrorAction implements Consumer<Object> {
    private final CsMessageHandler handler;
    private final long rowId;
    private final CocoMessage message;

    private CsErrorAction(CsMessageHandler handler, long rowId, CocoMessage message) {
        this.handler = handler;
        this.rowId = rowId;
        this.message = message;
    }

    public static Consumer<Object> create(CsMessageHandler handler, long rowId, CocoMessage message) {
        return new CsErrorAction(handler, rowId, message);
    }

    @Override
    public void accept(Object result) throws Exception {
        // Announces the message just as CsSuccessAction does, so a failed fetch still shows it. CS
        // messages get no daily hint.
        handler.notifyNewMessage(rowId, message);
    }
}
