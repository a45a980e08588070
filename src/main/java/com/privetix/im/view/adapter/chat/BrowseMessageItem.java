/*
 * Renders chat messages with type code 1013 as a card showing the sender's avatar, nickname,
 * content and guidance text. It also sets the container so a tap dispatches the message's action
 * through BrowseClickListener.
 */
package com.privetix.im.view.adapter.chat;

import android.content.Context;
import android.widget.ImageView;

import com.privetix.im.R;
import com.privetix.im.base.message.BrowseMessage;
import com.privetix.im.base.message.MessageWrapper;
import com.privetix.im.listener.ImView;
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder;

import java.text.ParseException;

public class BrowseMessageItem extends MessageDelegate {

    public BrowseMessageItem(Context context, ImView config) {
        super(context, config);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_message_browse;
    }

    @Override
    public boolean isForViewType(MessageWrapper message, int position) {
        return message.message.getMessageType() == 1013;
    }

    @Override
    public void convert(ViewHolder holder, MessageWrapper message, int position) throws ParseException {
        super.convert(holder, message, position);
        // The cast assumes every message matched by isForViewType (type 1013) is a BrowseMessage;
        // any other class would throw ClassCastException here.
        BrowseMessage browseMessage = (BrowseMessage) message.message;
        loadImage((ImageView) holder.getView(R.id.iv_avatar),
                browseMessage.getUser().getPortraitUrl(3));
        holder.setText(R.id.tv_name, browseMessage.getUser().nickname);
        holder.setText(R.id.tv_content, browseMessage.getContent());
        holder.setText(R.id.tv_guidance, browseMessage.getGuidance());
        // A new listener is set on each bind, so a recycled row dispatches the action of the
        // message it now shows.
        holder.setOnClickListener(R.id.ll_container, BrowseClickListener.create(this, browseMessage));
    }
}
