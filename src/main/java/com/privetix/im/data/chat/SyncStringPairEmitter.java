package com.privetix.im.data.chat;

import com.valnetec.base.utils.ReferenceChecker;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

/**
 * Captures key, value and checker once; every call to subscribe hands them with the given emitter to
 * sendTalkResult, key first.
 */
final class SyncStringPairEmitter implements FlowableOnSubscribe {
    private final String key;
    private final String value;
    private final ReferenceChecker utils;

    private SyncStringPairEmitter(String key, String value, ReferenceChecker utils) {
        this.key = key;
        this.value = value;
        this.utils = utils;
    }

    public static FlowableOnSubscribe create(String key, String value, ReferenceChecker utils) {
        return new SyncStringPairEmitter(key, value, utils);
    }

    @Override
    public void subscribe(FlowableEmitter emitter) throws Exception {
        ImRemoteRepository.sendTalkResult(this.key, this.value, this.utils, emitter);
    }
}
