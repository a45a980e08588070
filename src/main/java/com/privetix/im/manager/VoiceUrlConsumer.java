/*
 * Rx consumer that captures a presenter, bid and nickname at creation. It passes them, with each
 * emitted ImVoiceUrl, to ImPresenter.handleVoiceUrl.
 */
package com.privetix.im.manager;

import com.privetix.skeleton.module.im.entity.ImVoiceUrl;

import io.reactivex.functions.Consumer;

final class VoiceUrlConsumer implements Consumer {
    private final ImPresenter presenter;
    private final String bid;
    private final String nickname;

    private VoiceUrlConsumer(ImPresenter presenter, String bid, String nickname) {
        this.presenter = presenter;
        this.bid = bid;
        this.nickname = nickname;
    }

    public static Consumer create(ImPresenter presenter, String bid, String nickname) {
        return new VoiceUrlConsumer(presenter, bid, nickname);
    }

    /**
     * Unlike CardResultConsumer, this class casts the item, so an emission that is not an
     * ImVoiceUrl throws ClassCastException.
     */
    @Override
    public void accept(Object obj) throws Exception {
        ImPresenter.handleVoiceUrl(this.presenter, this.bid, this.nickname, (ImVoiceUrl) obj);
    }
}
