/*
 * Adapts the Coco SDK's callback-based loading of recent sessions for one message category into an
 * RxJava Flowable source. MessageApi.getMessagesByCategory gets an instance through create and
 * passes it to Flowable.create. Each subscription then asks the SDK store for that category's
 * sessions, and a RxResultCallback built from the listener and the emitter carries the outcome
 * back to the subscriber.
 */
package com.privetix.im.data.coco.request;

import com.privetix.cococonnect.RxResultCallback;
import com.valnetec.base.utils.ReferenceChecker;

import im.coco.sdk.CocoSdk;
import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.message.MessageUnreadHolder;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.ArrayList;

final class CategoryMessagesOnSubscribe implements FlowableOnSubscribe<ArrayList<MessageUnreadHolder.MessageUnread>> {
    private final CocoMessage.Category category;
    private final ReferenceChecker listener;

    private CategoryMessagesOnSubscribe(CocoMessage.Category category, ReferenceChecker listener) {
        this.category = category;
        this.listener = listener;
    }

    public static FlowableOnSubscribe<ArrayList<MessageUnreadHolder.MessageUnread>> create(CocoMessage.Category category, ReferenceChecker listener) {
        return new CategoryMessagesOnSubscribe(category, listener);
    }


    @Override
    public void subscribe(FlowableEmitter<ArrayList<MessageUnreadHolder.MessageUnread>> cocoEmitter) throws Exception {
        CocoSdk.getStore().loadRecentSessions(
                category,
                new RxResultCallback(listener, cocoEmitter)
        );
    }
}
