/*
 * Base delegate for voice rows (message type 2) that plays clips through a MediaPlayManager. The
 * static playingPosition, shared by every voice delegate, records which adapter position is
 * playing. convert reads it to draw the playing or stopped state, onVoiceClicked sets it, and
 * VoicePlaybackCallback puts it back to -1. The callback for the playing row is stored both as the
 * player's listener and as that row's item-view tag. Its active flag decides whether player events
 * may still redraw that holder. Subclasses supply the layout and the play animation.
 */
package com.privetix.im.view.adapter.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder;
import com.privetix.im.R;
import com.privetix.im.base.message.MessageWrapper;
import com.privetix.im.controller.MediaPlayManager;
import com.privetix.im.listener.ImView;
import com.privetix.skeleton.module.media.b.RecorderControl;
import com.privetix.skeleton.utils.DensityUtils;

import im.coco.sdk.message.AudioMessage;

import java.io.File;
import java.text.ParseException;

public abstract class VoiceDelegate extends MessageDelegate {
    protected MediaPlayManager voicePlayer;

    // adapter position of the voice item being played, -1 when none
    static int playingPosition = -1;

    public VoiceDelegate(Context context, ImView config) {
        super(context, config);
        voicePlayer = MediaPlayManager.getInstance();
        // Each new voice delegate clears the shared position, so creating either a sender or a
        // receiver delegate forgets any playing row.
        VoiceDelegate.playingPosition = -1;
    }

    @Override
    public boolean isForViewType(MessageWrapper item, int position) {
        return item.message.getMessageType() == 2;
    }

    @Override
    public void convert(ViewHolder holder, MessageWrapper item, int position) throws ParseException {
        super.convert(holder, item, position);
        AudioMessage message = (AudioMessage) item.message;

        // Set on every bind because a recycled bubble may still have the width of a different clip
        // length.
        adjustBubbleWidth(message.getSeconds(), holder.getView(R.id.v_voice));

        // The item-view tag is either null or a VoicePlaybackCallback; the casts below depend on
        // nothing else being stored there.
        Object tag = holder.getItemView().getTag();
        if (position == VoiceDelegate.playingPosition) {
            // Elapsed seconds: a player position of 3500 gives 3, shown as 3''. A value of 0 or
            // less falls back to the clip's full length.
            long passedSecond = voicePlayer.getPosition() / 1000L;
            boolean isPlaying = voicePlayer.isPlaying();

            holder.setText(R.id.tv_time, (passedSecond <= 0
                    ? message.getSeconds()
                    : passedSecond) + "''");
            holder.setVisible(R.id.iv_loading, !isPlaying);
            holder.setVisible(R.id.iv_play_voice, isPlaying);

            if (isPlaying) {
                startAnimation((ImageView) holder.getView(R.id.iv_play_voice));
            } else {
                stopAnimation((ImageView) holder.getView(R.id.iv_play_voice));
            }

            // A rebound playing row reuses its stored callback and re-enables it. If none is
            // stored, a new callback is created and made the player's listener, so later events
            // update this holder.
            if (tag != null) {
                ((VoicePlaybackCallback) tag).setActive(true);
            } else {
                VoicePlaybackCallback callback = new VoicePlaybackCallback(holder, message);
                holder.getItemView().setTag(callback);
                voicePlayer.setListener(callback);
            }
        } else {
            // Disabling the stored callback keeps player events from redrawing a holder that now
            // shows a non-playing message.
            if (tag != null) {
                ((VoicePlaybackCallback) tag).setActive(false);
            }

            showStoppedVoice(holder, message);
        }

        holder.setOnClickListener(R.id.v_voice, AudioClickListener.create(this, position, holder, message));
    }

    void onVoiceClicked(int position, ViewHolder holder, AudioMessage message) {
        // Tapping the playing row only pauses. playingPosition goes back to -1 in the callback's
        // handlers, not here.
        if (position == VoiceDelegate.playingPosition) {
            voicePlayer.pause();
            return;
        }
        // The previous row's callback is re-enabled before pausing, so that when its handler runs
        // it redraws that row as stopped.
        if (voicePlayer.getListener() != null) {
            ((VoicePlaybackCallback) voicePlayer.getListener()).setActive(true);
        }
        voicePlayer.pause();
        // Assigned after pause, because the old callback's handlers write -1 to this same field.
        VoiceDelegate.playingPosition = position;
        VoicePlaybackCallback callback = new VoicePlaybackCallback(holder, message);
        holder.getItemView().setTag(callback);
        voicePlayer.setListener(callback);
        // prefer the local file, fall back to the remote source
        if (!TextUtils.isEmpty(message.getLocalPath()) && new File(message.getLocalPath()).exists()) {
            voicePlayer.play(message.getLocalPath());
        } else {
            voicePlayer.play(message.getMessageData());
        }
    }

    /**
     * Returns a row to idle: the static frame, the full length (12'' for a 12-second clip), the
     * play icon shown and the loading icon hidden.
     */
    private void showStoppedVoice(ViewHolder holder, AudioMessage message) {
        stopAnimation((ImageView) holder.getView(R.id.iv_play_voice));
        holder.setText(R.id.tv_time, message.getSeconds() + "''");
        holder.setVisible(R.id.iv_play_voice, true);
        holder.setVisible(R.id.iv_loading, false);
    }

    /**
     * Three widths by clip length: up to 20 seconds gives 145dp, 21 to 40 seconds 180dp, and
     * longer clips 215dp. A 30-second clip gets 180dp converted to pixels.
     */
    private void adjustBubbleWidth(int second, View view) {
        int containerWidth = second <= 20 ?
                DensityUtils.dip2px(context, 145.0F)
                : (second > 20 && second <= 40) ?
                DensityUtils.dip2px(context, 180.0F)
                :
                DensityUtils.dip2px(context, 215.0F);
        // Layout is requested only when the width actually changes.
        if (containerWidth != view.getLayoutParams().width) {
            view.getLayoutParams().width = containerWidth;
            view.requestLayout();
        }
    }

    protected abstract void startAnimation(ImageView imageView);

    protected abstract void stopAnimation(ImageView imageView);

    /**
     * Release stops the player; onPause only pauses it.
     */
    @Override
    public void onRelease() {
        super.onRelease();
        voicePlayer.stop();
    }

    @Override
    public void onPause() {
        super.onPause();
        voicePlayer.pause();
    }

    /**
     * Player listener tied to one holder and message. Its four end events share one body, and the
     * active flag limits UI updates to the holder it was made for.
     */
    private class VoicePlaybackCallback implements RecorderControl {
        private ViewHolder holder;
        private AudioMessage audioMessage;
        private boolean active;

        public VoicePlaybackCallback(ViewHolder holder, AudioMessage audioMessage) {
            this.holder = holder;
            this.audioMessage = audioMessage;
            this.active = true;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        @Override
        public void start() {
            if (active) {
                holder.setVisible(R.id.iv_play_voice, true);
                holder.setVisible(R.id.iv_loading, false);
                startAnimation((ImageView) holder.getView(R.id.iv_play_voice));
            }
        }

        @Override
        public void pause() {
            // Cleared first so no row is drawn as playing afterwards; the tag is also cleared, so
            // the next convert of this row builds a new callback.
            playingPosition = -1;
            if (active && audioMessage != null && holder != null) {
                showStoppedVoice(holder, audioMessage);
            }

            if (holder != null) {
                holder.getItemView().setTag(null);
            }
        }

        @Override
        public void stop() {
            playingPosition = -1;
            if (active && audioMessage != null && holder != null) {
                showStoppedVoice(holder, audioMessage);
            }

            if (holder != null) {
                holder.getItemView().setTag(null);
            }
        }

        @Override
        public void reset() {
            playingPosition = -1;
            if (active && audioMessage != null && holder != null) {
                showStoppedVoice(holder, audioMessage);
            }

            if (holder != null) {
                holder.getItemView().setTag(null);
            }
        }

        @Override
        public void release() {
            playingPosition = -1;
            if (active && audioMessage != null && holder != null) {
                showStoppedVoice(holder, audioMessage);
            }

            if (holder != null) {
                holder.getItemView().setTag(null);
            }
        }

        @Override
        public void seekTo(long currentPosition) {
            // Shows the remaining time: a duration of 60000 at position 15000 leaves 45000, shown
            // as 45''.
            if (active && holder != null) {
                long leftTime = MediaPlayManager.getInstance().getDuration() - currentPosition;
                holder.setText(R.id.tv_time, (leftTime / 1000) + "''");
            }
        }

        @Override
        public void setSource(String recorderSource) {
        }
    }
}
