/*
 * Shows messages with type code 1007, 1008 or 1009 as a plain hint line whose text is the raw
 * message data.
 */
package com.privetix.im.view.adapter.chat;

import android.content.Context;

import com.privetix.im.R;
import com.privetix.im.base.message.MessageWrapper;
import com.privetix.im.listener.ImView;
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder;

import java.text.ParseException;

public class HintMessageItem extends MessageDelegate {
    public HintMessageItem(Context context, ImView config) {
        super(context, config);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_message_hint;
    }

    @Override
    public boolean isForViewType(MessageWrapper message, int position) {
        return message.message.getMessageType() == 1007
                || message.message.getMessageType() == 1008
                || message.message.getMessageType() == 1009;
    }

    @Override
    public void convert(ViewHolder holder, MessageWrapper message, int position) throws ParseException {
        super.convert(holder, message, position);
        // LinkHintMessageItem uses the same layout, but here the data is set as plain text with no
        // spans, so nothing in the line is clickable.
        holder.setText(R.id.tv_content, message.message.getMessageData());
    }
}
