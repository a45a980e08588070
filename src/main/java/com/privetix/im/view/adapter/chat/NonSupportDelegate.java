/*
 * Fallback row for messages that no other delegate handles: it binds the time label and fills
 * tv_hint from a format string resource, with the message type number as its argument.
 */
package com.privetix.im.view.adapter.chat;

import android.content.Context;

import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder;
import com.privetix.im.R;
import com.privetix.im.base.message.MessageWrapper;
import com.privetix.im.listener.ImView;

import java.text.ParseException;

public class NonSupportDelegate extends MessageDelegate {

    public NonSupportDelegate(Context context, ImView config) {
        super(context, config);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_message_nonsupport;
    }

    @Override
    public void convert(ViewHolder holder, MessageWrapper item, int position) throws ParseException {
        super.convert(holder, item, position);

        String hint = String.format(
                context.getString(R.string.im_message_nonsupport_hint),
                item.message.getMessageType());
        holder.setText(R.id.tv_hint, hint);
    }

    @Override
    public boolean isForViewType(MessageWrapper item, int position) {
        // Accepts every item, so it acts as a fallback only if the other delegates are asked
        // before it.
        return true;
    }
}
