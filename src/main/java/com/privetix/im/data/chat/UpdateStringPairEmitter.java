package com.privetix.im.data.chat;

import com.valnetec.base.utils.ReferenceChecker;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

/**
 * Each call to subscribe invokes sendAckText with the key, value and checker fixed at create, then the
 * supplied emitter.
 */
final class UpdateStringPairEmitter implements FlowableOnSubscribe {
    private final String key;
    private final String value;
    private final ReferenceChecker utils;

    private UpdateStringPairEmitter(String key, String value, ReferenceChecker utils) {
        this.key = key;
        this.value = value;
        this.utils = utils;
    }

    public static FlowableOnSubscribe create(String key, String value, ReferenceChecker utils) {
        return new UpdateStringPairEmitter(key, value, utils);
    }

    @Override
    public void subscribe(FlowableEmitter emitter) throws Exception {
        ImRemoteRepository.sendAckText(this.key, this.value, this.utils, emitter);
    }
}
