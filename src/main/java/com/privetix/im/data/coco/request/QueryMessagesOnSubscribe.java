/*
 * Turns a history query against the Coco SDK's local store into an RxJava Flowable source.
 * MessageApi.queryMessages builds one through create. Flowable.create runs subscribe once per
 * subscriber, so each subscription starts a fresh loadHistory call with the same stored arguments.
 * Results and errors travel back through a RxResultCallback that holds the listener and the
 * emitter.
 */
package com.privetix.im.data.coco.request;

import com.privetix.cococonnect.RxResultCallback;
import com.valnetec.base.utils.ReferenceChecker;

import im.coco.sdk.CocoSdk;
import im.coco.sdk.message.CocoMessage;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.ArrayList;

final class QueryMessagesOnSubscribe implements FlowableOnSubscribe<ArrayList<CocoMessage>> {
    private final String bid;
    private final CocoMessage.Category category;
    private final CocoMessage.Typed typed;
    private final String idOffset;
    /**
     * MessageApi.queryMessages passes its offsetId into page and its limit into pageSize, so these
     * two fields hold whatever the caller gave under those names.
     */
    private final int page;
    private final int pageSize;
    private final ReferenceChecker listener;

    private QueryMessagesOnSubscribe(String bid,
                                     CocoMessage.Category category,
                                     CocoMessage.Typed typed,
                                     String idOffset,
                                     int page,
                                     int pageSize,
                                     ReferenceChecker listener) {
        this.bid = bid;
        this.category = category;
        this.typed = typed;
        this.idOffset = idOffset;
        this.page = page;
        this.pageSize = pageSize;
        this.listener = listener;
    }

    public static FlowableOnSubscribe<ArrayList<CocoMessage>> create(String bid,
                                                     CocoMessage.Category category,
                                                     CocoMessage.Typed typed,
                                                     String idOffset,
                                                     int page,
                                                     int pageSize,
                                                     ReferenceChecker listener) {
        return new QueryMessagesOnSubscribe(bid, category, typed, idOffset, page, pageSize, listener);
    }


    @Override
    public void subscribe(FlowableEmitter<ArrayList<CocoMessage>> cocoEmitter) throws Exception {
        // Arguments reach loadHistory in constructor order. The emitter is handed only to the
        // callback, so this method emits nothing itself.
        CocoSdk.getStore().loadHistory(
                bid,
                category,
                typed,
                idOffset,
                page,
                pageSize,
                new RxResultCallback(listener, cocoEmitter)
        );
    }
}
