package com.privetix.im.data.chat;

import com.valnetec.base.utils.ReferenceChecker;
import io.reactivex.d_2;
import io.reactivex.e_2;

/**
 * Each call to a invokes sendAckText with the key, value and checker fixed at create, then the
 * supplied emitter.
 */
final class UpdateStringPairEmitter implements e_2 {
    private final String key;
    private final String value;
    private final ReferenceChecker utils;

    private UpdateStringPairEmitter(String key, String value, ReferenceChecker utils) {
        this.key = key;
        this.value = value;
        this.utils = utils;
    }

    public static e_2 create(String key, String value, ReferenceChecker utils) {
        return new UpdateStringPairEmitter(key, value, utils);
    }

    @Override
    public void a(d_2 emitter) throws Exception {
        ImRemoteRepository.sendAckText(this.key, this.value, this.utils, emitter);
    }
}
