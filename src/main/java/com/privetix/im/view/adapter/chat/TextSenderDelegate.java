/*
 * Text row for the current user's own messages. On top of the text binding, it shows read and send
 * state and the user's own avatar, and it attaches the avatar click handler, a handler on the
 * failure icon and a long-press handler on the bubble.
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

public class TextSenderDelegate extends TextDelegate {
    public TextSenderDelegate(Context context, ImView config) {
        super(context, config);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_message_text_sender;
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

        // setReadStatus only sets the label text while setSendStatus decides whether
        // tv_read_status is visible, so both are needed for the label to show correctly.
        setReadStatus(message, holder);
        setSendStatus(message, holder);

        loadDefaultAvatar((ImageView) holder.getView(R.id.iv_avatar));
        bindClickListener(message, (View) holder.getView(R.id.iv_avatar));
        // Attached on every bind, whether or not the icon is visible, so a recycled row's icon
        // always carries the current item's wrapper and never a previous one.
        holder.getView(R.id.iv_send_fail).setOnClickListener(SenderResendClickListener.create(this, item));
        holder.setOnLongClickListener2(R.id.tv_content, SenderTextLongClickListener.create(this, message));
    }
}
