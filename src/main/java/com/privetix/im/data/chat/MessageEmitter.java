package com.privetix.im.data.chat;

import im.coco.sdk.message.CocoMessage;

import com.valnetec.base.utils.ReferenceChecker;
import io.reactivex.d_2;
import io.reactivex.e_2;

/**
 * Message and checker are fixed at create; each call to a passes them with the given emitter to
 * sendMessage.
 */
final class MessageEmitter implements e_2 {
    private final CocoMessage message;
    private final ReferenceChecker utils;

    private MessageEmitter(CocoMessage message, ReferenceChecker utils) {
        this.message = message;
        this.utils = utils;
    }

    public static e_2 create(CocoMessage message, ReferenceChecker utils) {
        return new MessageEmitter(message, utils);
    }

    @Override
    public void a(d_2 emitter) throws Exception {
        ImRemoteRepository.sendMessage(this.message, this.utils, emitter);
    }
}
