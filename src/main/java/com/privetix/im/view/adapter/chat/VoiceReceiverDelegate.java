/*
 * Voice row for messages not sent by the current user. It adds the sender avatar and avatar click
 * handler to the shared voice binding and supplies the receiver-side frame animation for playback.
 */
package com.privetix.im.view.adapter.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder;
import com.privetix.im.R;
import com.privetix.im.base.message.MessageWrapper;
import com.privetix.im.listener.ImView;

import im.coco.sdk.message.CocoMessage;

import java.text.ParseException;

public class VoiceReceiverDelegate extends VoiceDelegate {
    public VoiceReceiverDelegate(Context context, ImView config) {
        super(context, config);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_message_voice_receiver;
    }

    @Override
    public boolean isForViewType(MessageWrapper item, int position) {
        // Exact negation of VoiceSenderDelegate's test, so each type-2 message goes to exactly one
        // of the two.
        return super.isForViewType(item, position)
                && !TextUtils.equals(getUserId(), item.message.getSenderId());
    }

    @Override
    public void convert(ViewHolder holder, MessageWrapper item, int position) throws ParseException {
        super.convert(holder, item, position);

        CocoMessage message = item.message;

        loadAvatar(message, (ImageView) holder.getView(R.id.iv_avatar));
        bindClickListener(message, (View) holder.getView(R.id.iv_avatar));
    }

    @Override
    protected void startAnimation(ImageView imageView) {
        // The animation resource is set only when the view does not already hold an
        // AnimationDrawable; the cast that follows depends on it holding one.
        if (!(imageView.getDrawable() instanceof AnimationDrawable)) {
            imageView.setImageResource(R.drawable.im_receiver_audio_play_anim);
        }
        ((AnimationDrawable) imageView.getDrawable()).start();
    }

    @Override
    protected void stopAnimation(ImageView imageView) {
        if (imageView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) imageView.getDrawable()).stop();
        }
        // The static frame replaces the animation after stopping, so the next startAnimation sets
        // the animation resource again.
        imageView.setImageResource(R.drawable.im_receiver_voice_03);
    }
}
