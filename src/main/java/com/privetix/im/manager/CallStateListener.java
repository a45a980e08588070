/*
 * Adapts AudioChannelHelper headset events to ImPresenter.onCallStateChanged, passing the bound
 * presenter and the connected flag unchanged.
 */
package com.privetix.im.manager;

import com.valnetec.audio.AudioChannelHelper;

final class CallStateListener implements AudioChannelHelper.HeadsetListener {
    private final ImPresenter presenter;

    private CallStateListener(ImPresenter presenter) {
        this.presenter = presenter;
    }

    public static AudioChannelHelper.HeadsetListener create(ImPresenter presenter) {
        return new CallStateListener(presenter);
    }

    /**
     * Both connects and disconnects are forwarded, and repeated values are not filtered here.
     */
    @Override
    public void onHeadsetStateChanged(boolean connected) {
        ImPresenter.onCallStateChanged(this.presenter, connected);
    }
}
