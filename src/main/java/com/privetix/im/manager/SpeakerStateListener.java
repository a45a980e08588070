/*
 * Adapts AudioChannelHelper headset events to ImPresenter.onSpeakerStateChanged, passing the bound
 * presenter and the connected flag unchanged.
 */
package com.privetix.im.manager;

import com.valnetec.audio.AudioChannelHelper;

final class SpeakerStateListener implements AudioChannelHelper.HeadsetListener {
    private final ImPresenter presenter;

    private SpeakerStateListener(ImPresenter presenter) {
        this.presenter = presenter;
    }

    public static AudioChannelHelper.HeadsetListener create(ImPresenter presenter) {
        return new SpeakerStateListener(presenter);
    }

    /**
     * This is the same headset event CallStateListener receives, but it goes to the speaker
     * handler instead.
     */
    @Override
    public void onHeadsetStateChanged(boolean connected) {
        ImPresenter.onSpeakerStateChanged(this.presenter, connected);
    }
}
