/*
 * Shared base for text rows in either direction. It claims message types 0, 1500 and 90003 and,
 * after the common time binding, renders the message data into tv_content through
 * EmoticonsHelper.setEmoticonText. Subclasses narrow the match by sender and provide the layout.
 */
package com.privetix.im.view.adapter.chat;

import android.content.Context;
import android.widget.TextView;

import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder;
import com.privetix.im.R;
import com.privetix.im.base.message.MessageWrapper;
import com.privetix.im.listener.ImView;
import com.privetix.keyboard.EmoticonsHelper;

import java.text.ParseException;

public abstract class TextDelegate extends MessageDelegate {
    public TextDelegate(Context context, ImView config) {
        super(context, config);
    }

    @Override
    public boolean isForViewType(MessageWrapper item, int position) {
        // Any other type, including 90002, which UrlMessageDelegate takes, is rejected here.
        return item.message.getMessageType() == 0
                || item.message.getMessageType() == 1500
                || item.message.getMessageType() == 90003;
    }

    @Override
    public void convert(ViewHolder holder, MessageWrapper item, int position) throws ParseException {
        super.convert(holder, item, position);
        EmoticonsHelper.setEmoticonText((TextView) holder.getView(R.id.tv_content), item.message.getMessageData());
    }
}
