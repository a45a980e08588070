package com.privetix.im.data.chat;

import im.coco.sdk.message.CocoMessage;

import com.valnetec.base.utils.ReferenceChecker;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

/**
 * Message and checker are fixed at create; each call to subscribe passes them with the given emitter to
 * sendMessage.
 */
final class MessageEmitter implements FlowableOnSubscribe {
    private final CocoMessage message;
    private final ReferenceChecker utils;

    private MessageEmitter(CocoMessage message, ReferenceChecker utils) {
        this.message = message;
        this.utils = utils;
    }

    public static FlowableOnSubscribe create(CocoMessage message, ReferenceChecker utils) {
        return new MessageEmitter(message, utils);
    }

    @Override
    public void subscribe(FlowableEmitter emitter) throws Exception {
        ImRemoteRepository.sendMessage(this.message, this.utils, emitter);
    }
}
