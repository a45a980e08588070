/*
 * Shows messages with type code 1001 or 5001 as a hint line in which chosen ranges become colored,
 * clickable links. convert casts the message to HintMessage and builds a SpannableString from its
 * content and guidance list. LinkSpan forwards each tap to config.dispatchAction with that range's
 * action.
 */
package com.privetix.im.view.adapter.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.privetix.im.R;
import com.privetix.im.base.message.HintMessage;
import com.privetix.im.base.message.MessageWrapper;
import com.privetix.im.base.message.entity.Guidance;
import com.privetix.im.listener.ImView;
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder;
import com.privetix.skeleton.module.im.entity.ActionInfo;

import java.text.ParseException;
import java.util.List;

public class LinkHintMessageItem extends MessageDelegate {

    public LinkHintMessageItem(Context context, ImView config) {
        super(context, config);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_message_hint;
    }

    @Override
    public boolean isForViewType(MessageWrapper message, int position) {
        return message.message.getMessageType() == 1001
                || message.message.getMessageType() == 5001;
    }

    @Override
    public void convert(ViewHolder holder, MessageWrapper message, int position) throws ParseException {
        super.convert(holder, message, position);
        HintMessage hintMessage = (HintMessage) message.message;
        ((TextView) holder.getView(R.id.tv_content)).setMovementMethod(new LinkMovementMethod());
        // The movement method set just before this line routes touches to the ClickableSpans;
        // without it the links would be drawn but would never receive clicks.
        holder.setText(R.id.tv_content, buildLinkText(hintMessage.getContent(), hintMessage.getGuidances()));
    }

    /**
     * Returns the plain string when guidances is null or empty. Otherwise each guidance covers the
     * characters from getLocal() up to getLocal()+getLength(); for example, local 4 and length 3
     * mark indices 4 to 6. The range must lie within text, or setSpan throws
     * IndexOutOfBoundsException.
     */
    private CharSequence buildLinkText(String text, List<Guidance> guidances) {
        if (guidances != null) {
            if (guidances.size() <= 0) {
                return text;
            }
            SpannableString content = new SpannableString(text);
            for (Guidance guidance : guidances) {
                LinkSpan span = new LinkSpan(guidance.getColor(), guidance.getActionInfo());
                content.setSpan(span, guidance.getLocal(), guidance.getLocal() + guidance.getLength(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            return content;
        } else {
            return text;
        }
    }
    private class LinkSpan extends ClickableSpan {
        private ActionInfo<String> actionInfo;
        private String color;

        public LinkSpan(String color, ActionInfo<String> actionInfo) {
            this.actionInfo = actionInfo;
            this.color = color;
        }

        @Override
        public void onClick(View view) {
            config.dispatchAction(actionInfo);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The stored color gets a '#' prefix, so it must be hex digits without the sign; for
            // example, "FF6600" becomes #FF6600. Any other form makes Color.parseColor throw
            // IllegalArgumentException.
            ds.setColor(Color.parseColor("#" + color));
            ds.setUnderlineText(false);
        }
    }
}
