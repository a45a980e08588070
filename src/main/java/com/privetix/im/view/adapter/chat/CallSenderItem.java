/*
 * Renders type-4002 messages whose sender id equals the current user's id, the mirror case of
 * CallReceiverItem. After TextDelegate's binding it shows the default avatar instead of one taken
 * from the message, and makes the avatar clickable.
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

public class CallSenderItem extends TextDelegate {
    public CallSenderItem(Context context, ImView config) {
        super(context, config);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_message_call_sender;
    }

    @Override
    public boolean isForViewType(MessageWrapper message, int position) {
        // Together with CallReceiverItem's negated test, each type-4002 message matches exactly
        // one of the two delegates.
        return message.message.getMessageType() == 4002 &&
                TextUtils.equals(getUserId(), message.message.getSenderId());
    }

    @Override
    public void convert(ViewHolder holder, MessageWrapper message, int position) throws ParseException {
        super.convert(holder, message, position);
        CocoMessage msg = message.message;
        loadDefaultAvatar((ImageView) holder.getView(R.id.iv_avatar));
        bindClickListener(msg, holder.getView(R.id.iv_avatar));
    }
}
