/*
 * Voice row for the current user's own messages. On top of the shared voice binding, it shows read
 * and send state and the user's avatar, and it adds the avatar click handler and a handler on the
 * failure icon. It also supplies the sender-side play animation.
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

public class VoiceSenderDelegate extends VoiceDelegate {
    public VoiceSenderDelegate(Context context, ImView config) {
        super(context, config);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_message_voice_sender;
    }

    @Override
    public boolean isForViewType(MessageWrapper item, int position) {
        return super.isForViewType(item, position)
                && TextUtils.equals(getUserId(), item.message.getSenderId());
    }

    @Override
    public void convert(ViewHolder holder, MessageWrapper item, int position) throws ParseException {
        super.convert(holder, item, position);

        CocoMessage message = item.message;

        // Label text first, then its visibility by send status, as in TextSenderDelegate.
        setReadStatus(message, holder);
        setSendStatus(message, holder);

        loadDefaultAvatar((ImageView) holder.getView(R.id.iv_avatar));
        bindClickListener(message, (View) holder.getView(R.id.iv_avatar));
        // Rebound on every bind with the current wrapper, so a recycled row's icon carries the
        // right item.
        holder.getView(R.id.iv_send_fail).setOnClickListener(SenderVoiceResendClickListener.create(this, item));
    }

    @Override
    protected void startAnimation(ImageView imageView) {
        // The animation resource is set only when the view does not already hold an
        // AnimationDrawable; the cast below needs it to hold one.
        if (!(imageView.getDrawable() instanceof AnimationDrawable)) {
            imageView.setImageResource(R.drawable.im_send_audio_play_anim);
        }
        ((AnimationDrawable) imageView.getDrawable()).start();
    }

    @Override
    protected void stopAnimation(ImageView imageView) {
        if (imageView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) imageView.getDrawable()).stop();
        }
        // Leaves the static sender frame, so the next start sets the animation resource again.
        imageView.setImageResource(R.drawable.im_send_voice_03);
    }
}
