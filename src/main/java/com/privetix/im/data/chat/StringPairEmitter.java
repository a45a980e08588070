package com.privetix.im.data.chat;

import com.valnetec.base.utils.ReferenceChecker;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

/**
 * Key, value and checker are fixed at create; each call to subscribe forwards all three plus the emitter
 * to sendVoiceUrl, in that order.
 */
final class StringPairEmitter implements FlowableOnSubscribe {
    private final String key;
    private final String value;
    private final ReferenceChecker utils;

    private StringPairEmitter(String key, String value, ReferenceChecker utils) {
        this.key = key;
        this.value = value;
        this.utils = utils;
    }

    public static FlowableOnSubscribe create(String key, String value, ReferenceChecker utils) {
        return new StringPairEmitter(key, value, utils);
    }

    @Override
    public void subscribe(FlowableEmitter emitter) throws Exception {
        ImRemoteRepository.sendVoiceUrl(this.key, this.value, this.utils, emitter);
    }
}
