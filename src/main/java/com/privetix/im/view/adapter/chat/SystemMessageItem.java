/*
 * Renders messages with type code 1100 or 1300 as a system card. convert shows the title only when
 * it is non-empty and renders the content as HTML. It then uses the content type to decide which
 * of the text span, image, divider and guidance footer are visible, and finally makes the
 * container dispatch the message's action.
 */
package com.privetix.im.view.adapter.chat;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.privetix.im.R;
import com.privetix.im.base.message.MessageWrapper;
import com.privetix.im.base.message.SystemMessage;
import com.privetix.im.listener.ImView;
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder;
import com.privetix.skeleton.SkeletonLocator;

import java.text.ParseException;

public class SystemMessageItem extends MessageDelegate {
    public SystemMessageItem(Context context, ImView config) {
        super(context, config);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_message_system;
    }

    @Override
    public boolean isForViewType(MessageWrapper message, int position) {
        return message.message.getMessageType() == 1100
                || message.message.getMessageType() == 1300;

    }

    @Override
    public void convert(ViewHolder holder, MessageWrapper message, int position) throws ParseException {
        super.convert(holder, message, position);
        SystemMessage msg = (SystemMessage) message.message;
        // Visibility is set in both branches because the row is recycled; an empty or null title
        // hides the view left over from a previous message.
        if (!TextUtils.isEmpty(msg.getTitle())) {
            holder.setText(R.id.im_tv_msg_title, msg.getTitle());
            holder.setVisible(R.id.im_tv_msg_title, true);
        } else {
            holder.setVisible(R.id.im_tv_msg_title, false);
        }
        // A null content leaves the text view untouched, so a recycled row can still show the
        // previous message's content.
        if (msg.getContent() != null) {
            holder.setText(R.id.im_tv_msg_content, Html.fromHtml(msg.getContent()));
        }
        // 1: text only, 2: text with guidance, 3: text with image and guidance
        switch (msg.getContentType()) {
            case 1:
                holder.setVisible(R.id.im_v_text_span, true);
                holder.setVisible(R.id.im_iv_msg_image, false);
                holder.setVisible(R.id.im_v_line, false);
                holder.setVisible( R.id.im_fl_bottom, false);
                break;
            case 2:
                holder.setVisible(R.id.im_v_text_span, false);
                holder.setVisible(R.id.im_iv_msg_image, false);
                holder.setVisible(R.id.im_v_line, true);
                holder.setVisible( R.id.im_fl_bottom, true);
                holder.setText(R.id.im_tv_bottom_text, msg.getGuidance());
                break;
            // Only this case loads an image, using the skeleton image loader to put getCover()
            // into im_iv_msg_image.
            case 3:
                holder.setVisible(R.id.im_v_text_span, false);
                holder.setVisible(R.id.im_iv_msg_image, true);
                holder.setVisible(R.id.im_v_line, true);
                holder.setVisible( R.id.im_fl_bottom, true);
                holder.setText(R.id.im_tv_bottom_text, msg.getGuidance());
                SkeletonLocator.getImageLoader().displayImage(msg.getCover(), holder.getView(R.id.im_iv_msg_image));
                break;
            // Any content type other than 1, 2 or 3 gets the same layout as type 1, with no
            // guidance text or image.
            default:
                holder.setVisible(R.id.im_v_text_span, true);
                holder.setVisible(R.id.im_iv_msg_image, false);
                holder.setVisible(R.id.im_v_line, false);
                holder.setVisible( R.id.im_fl_bottom, false);
                break;
        }

        holder.setOnClickListener(R.id.ll_container, SystemClickListener.create(this, msg));
    }
}
