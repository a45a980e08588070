/*
 * Click handler for a voice bubble. It keeps the adapter position, view holder and audio message
 * captured when the row was bound, and forwards all three to VoiceDelegate.onVoiceClicked, which
 * decides whether to pause or start playback.
 */
package com.privetix.im.view.adapter.chat;

import android.view.View;

import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder;

import im.coco.sdk.message.AudioMessage;

final class AudioClickListener implements View.OnClickListener {
    private final VoiceDelegate delegate;
    private final int position;
    private final ViewHolder holder;
    private final AudioMessage message;

    private AudioClickListener(VoiceDelegate delegate, int position, ViewHolder holder,
                               AudioMessage message) {
        this.delegate = delegate;
        this.position = position;
        this.holder = holder;
        this.message = message;
    }

    public static View.OnClickListener create(VoiceDelegate delegate, int position,
                                               ViewHolder holder, AudioMessage message) {
        return new AudioClickListener(delegate, position, holder, message);
    }

    @Override
    public void onClick(View v) {
        // The position is the one passed to convert at bind time, and onVoiceClicked compares it
        // with the shared playingPosition.
        delegate.onVoiceClicked(position, holder, message);
    }
}
