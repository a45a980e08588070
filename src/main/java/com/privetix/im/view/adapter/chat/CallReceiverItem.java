/*
 * Renders type-4002 messages sent by someone other than the current user with the call receiver
 * layout. TextDelegate's binding runs first, then the sender's avatar is loaded and made
 * clickable.
 */
package com.privetix.im.view.adapter.chat;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.privetix.im.R;
import com.privetix.im.base.message.MessageWrapper;
import com.privetix.im.listener.ImView;
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder;

import im.coco.sdk.message.CocoMessage;

import java.text.ParseException;

public class CallReceiverItem extends TextDelegate {
    public CallReceiverItem(Context context, ImView config) {
        super(context, config);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_message_call_receiver;
    }

    @Override
    public boolean isForViewType(MessageWrapper message, int position) {
        // TextUtils.equals is null-safe: if the current user id and the sender id are both null
        // they compare equal, so such a message goes to CallSenderItem instead.
        return message.message.getMessageType() == 4002 &&
                !TextUtils.equals(getUserId(), message.message.getSenderId());
    }

    @Override
    public void convert(ViewHolder holder, MessageWrapper message, int position) throws ParseException {
        super.convert(holder, message, position);
        CocoMessage msg = message.message;
        loadAvatar(msg, (ImageView) holder.getView(R.id.iv_avatar));
        bindClickListener(msg, holder.getView(R.id.iv_avatar));
    }
}
