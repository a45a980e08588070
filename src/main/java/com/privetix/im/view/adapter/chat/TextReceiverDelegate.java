/*
 * Text row for messages from anyone other than the current user. After the text is bound, it loads
 * the sender avatar, makes the avatar open the sender's page and attaches the long-press handler
 * to the bubble.
 */
package com.privetix.im.view.adapter.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder;
import com.privetix.im.R;
import com.privetix.im.base.message.MessageWrapper;
import com.privetix.im.listener.ImView;

import im.coco.sdk.message.CocoMessage;

import java.text.ParseException;

public class TextReceiverDelegate extends TextDelegate {
    public TextReceiverDelegate(Context context, ImView config) {
        super(context, config);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_message_text_receiver;
    }

    @Override
    public boolean isForViewType(MessageWrapper item, int position) {
        // TextUtils.equals treats two nulls as equal, so a null sender id counts as the user's own
        // when getUserId is also null. This test is the exact negation of TextSenderDelegate's, so
        // each matching text message goes to exactly one of the two.
        return super.isForViewType(item, position)
                && !TextUtils.equals(getUserId(), item.message.getSenderId());
    }

    @Override
    public void convert(ViewHolder holder, MessageWrapper item, int position) throws ParseException {
        super.convert(holder, item, position);

        CocoMessage message = item.message;
        loadAvatar(message, (ImageView) holder.getView(R.id.iv_avatar));
        bindClickListener(message, (View) holder.getView(R.id.iv_avatar));
        holder.setOnLongClickListener2(R.id.tv_content, ReceiverTextLongClickListener.create(this, message));
    }
}
