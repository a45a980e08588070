package com.privetix.im.view.adapter.chat;

import android.view.View;

import im.coco.sdk.message.AudioMessage;

import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder;

/**
 * Binds one chat row's position, holder and audio message so that a tap reports those same values
 * to the voice delegate.
 */
final class AudioClickListener implements View.OnClickListener {
    private final ViewHolder holder;
    private final VoiceDelegate delegate;
    private final int position;
    private final AudioMessage message;

    private AudioClickListener(VoiceDelegate delegate, int position, ViewHolder holder, AudioMessage message) {
        this.delegate = delegate;
        this.position = position;
        this.holder = holder;
        this.message = message;
    }

    public static View.OnClickListener create(VoiceDelegate delegate, int position, ViewHolder holder, AudioMessage message) {
        return new AudioClickListener(delegate, position, holder, message);
    }

    @Override
    public void onClick(View v) {
        // The values were captured when the row was bound, not looked up at click time.
        delegate.onAudioClick(position, holder, message, v);
    }
}
