package com.privetix.im.data.chat;

import com.valnetec.base.utils.ReferenceChecker;
import io.reactivex.d_2;
import io.reactivex.e_2;

/**
 * Each call to a routes the key, value and checker captured at create, together with the emitter,
 * to sendOrderText.
 */
final class DeleteStringPairEmitter implements e_2 {
    private final String key;
    private final String value;
    private final ReferenceChecker utils;

    private DeleteStringPairEmitter(String key, String value, ReferenceChecker utils) {
        this.key = key;
        this.value = value;
        this.utils = utils;
    }

    public static e_2 create(String key, String value, ReferenceChecker utils) {
        return new DeleteStringPairEmitter(key, value, utils);
    }

    @Override
    public void a(d_2 emitter) throws Exception {
        ImRemoteRepository.sendOrderText(this.key, this.value, this.utils, emitter);
    }
}
