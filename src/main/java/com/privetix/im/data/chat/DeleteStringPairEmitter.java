package com.privetix.im.data.chat;

import com.valnetec.base.utils.ReferenceChecker;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

/**
 * Each call to subscribe routes the key, value and checker captured at create, together with the emitter,
 * to sendOrderText.
 */
final class DeleteStringPairEmitter implements FlowableOnSubscribe {
    private final String key;
    private final String value;
    private final ReferenceChecker utils;

    private DeleteStringPairEmitter(String key, String value, ReferenceChecker utils) {
        this.key = key;
        this.value = value;
        this.utils = utils;
    }

    public static FlowableOnSubscribe create(String key, String value, ReferenceChecker utils) {
        return new DeleteStringPairEmitter(key, value, utils);
    }

    @Override
    public void subscribe(FlowableEmitter emitter) throws Exception {
        ImRemoteRepository.sendOrderText(this.key, this.value, this.utils, emitter);
    }
}
