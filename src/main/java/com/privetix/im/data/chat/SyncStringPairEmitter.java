package com.privetix.im.data.chat;

import com.valnetec.base.utils.ReferenceChecker;
import io.reactivex.d_2;
import io.reactivex.e_2;

/**
 * Captures key, value and checker once; every call to a hands them with the given emitter to
 * sendTalkResult, key first.
 */
final class SyncStringPairEmitter implements e_2 {
    private final String key;
    private final String value;
    private final ReferenceChecker utils;

    private SyncStringPairEmitter(String key, String value, ReferenceChecker utils) {
        this.key = key;
        this.value = value;
        this.utils = utils;
    }

    public static e_2 create(String key, String value, ReferenceChecker utils) {
        return new SyncStringPairEmitter(key, value, utils);
    }

    @Override
    public void a(d_2 emitter) throws Exception {
        ImRemoteRepository.sendTalkResult(this.key, this.value, this.utils, emitter);
    }
}
