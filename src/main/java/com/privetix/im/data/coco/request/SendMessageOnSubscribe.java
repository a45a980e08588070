/*
 * Wraps saving a message through the Coco SDK store as an RxJava source that emits Integers. Each
 * subscription calls saveMessage with the stored message and flag, and RxResultCallback relays the
 * outcome to the emitter.
 */
package com.privetix.im.data.coco.request;

import com.privetix.cococonnect.RxResultCallback;
import com.valnetec.base.utils.ReferenceChecker;

import im.coco.sdk.CocoSdk;
import im.coco.sdk.message.CocoMessage;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

final class SendMessageOnSubscribe implements FlowableOnSubscribe<Integer> {
    private final CocoMessage sendFlag;
    /**
     * Holds the onlyOnce argument, while sendFlag holds the message; both go to saveMessage in
     * that order.
     */
    private final boolean sendFlag2;
    private final ReferenceChecker listener;

    private SendMessageOnSubscribe(CocoMessage message, boolean onlyOnce, ReferenceChecker listener) {
        this.sendFlag = message;
        this.sendFlag2 = onlyOnce;
        this.listener = listener;
    }

    public static FlowableOnSubscribe<Integer> create(CocoMessage message, boolean onlyOnce, ReferenceChecker listener) {
        return new SendMessageOnSubscribe(message, onlyOnce, listener);
    }


    @Override
    public void subscribe(FlowableEmitter<Integer> cocoEmitter) throws Exception {
        CocoSdk.getStore().saveMessage(
                sendFlag,
                sendFlag2,
                new RxResultCallback(listener, cocoEmitter)
        );
    }
}
