package com.privetix.im.data.chat;

import com.valnetec.base.utils.ReferenceChecker;
import io.reactivex.d_2;
import io.reactivex.e_2;

/**
 * Key, value and checker are fixed at create; each call to a forwards all three plus the emitter
 * to sendVoiceUrl, in that order.
 */
final class StringPairEmitter implements e_2 {
    private final String key;
    private final String value;
    private final ReferenceChecker utils;

    private StringPairEmitter(String key, String value, ReferenceChecker utils) {
        this.key = key;
        this.value = value;
        this.utils = utils;
    }

    public static e_2 create(String key, String value, ReferenceChecker utils) {
        return new StringPairEmitter(key, value, utils);
    }

    @Override
    public void a(d_2 emitter) throws Exception {
        ImRemoteRepository.sendVoiceUrl(this.key, this.value, this.utils, emitter);
    }
}
