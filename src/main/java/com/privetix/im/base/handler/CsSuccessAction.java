/*
 * Success consumer for the user fetch in CsMessageHandler.onMessage, holding the row id and
 * message saved there.
 */
package com.privetix.im.base.handler;

import im.coco.sdk.message.CocoMessage;

import io.reactivex.functions.Consumer;

final class CsSuccessAction implements Consumer<Object> {
    private final CsMessageHandler handler;
    private final long rowId;
    private final CocoMessage message;

    private CsSuccessAction(CsMessageHandler handler, long rowId, CocoMessage message) {
        this.handler = handler;
        this.rowId = rowId;
        this.message = message;
    }

    public static Consumer<Object> create(CsMessageHandler handler, long rowId, CocoMessage message) {
        return new CsSuccessAction(handler, rowId, message);
    }

    @Override
    public void accept(Object objects) throws Exception {
        // The fetched value is not read; the message is announced only once the fetch has ended.
        handler.notifyNewMessage(rowId, message);
    }
}
