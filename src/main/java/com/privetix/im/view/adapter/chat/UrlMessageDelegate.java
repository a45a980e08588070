/*
 * Row for message type 90002: it shows the sender avatar and a list of link titles, one per line,
 * and tapping a title opens the H5 page route with that link as webUrl. convert rebuilds the
 * spanned text on every bind from the UrlMessage's url entries. Each UrlLinkSpan keeps its own
 * link and uses the delegate's context to navigate.
 */
package com.privetix.im.view.adapter.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder;
import com.privetix.im.R;
import com.privetix.im.base.message.MessageWrapper;
import com.privetix.im.base.message.UrlMessage;
import com.privetix.im.base.message.entity.UrlEntity;
import com.privetix.im.listener.ImView;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.UrlPaths;
import com.privetix.skeleton.utils.SafeLinkMovementMethod;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class UrlMessageDelegate extends MessageDelegate {
    public UrlMessageDelegate(Context context, ImView config) {
        super(context, config);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_message_url;
    }

    @Override
    public boolean isForViewType(MessageWrapper item, int position) {
        return item.message.getMessageType() == 90002;
    }

    @Override
    public void convert(ViewHolder holder, MessageWrapper item, int position) throws ParseException {
        super.convert(holder, item, position);
        UrlMessage message = (UrlMessage) item.message;

        loadAvatar(message, (ImageView) holder.getView(R.id.iv_avatar));
        bindClickListener(message, (View) holder.getView(R.id.iv_avatar));

        TextView textView = (TextView) holder.getView(R.id.tv_content);
        // Without a movement method, a TextView does not pass taps on to ClickableSpan.onClick.
        textView.setMovementMethod(new SafeLinkMovementMethod());
        // remove the default highlight effect
        textView.setHighlightColor(Color.TRANSPARENT);

        // A null list is replaced by an empty one, which leaves the text empty.
        List<UrlEntity> urls = message.getUrls() != null ? message.getUrls() : new ArrayList<UrlEntity>();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (UrlEntity url : urls) {
            // Each span covers only its title, not the newline: titles ab and cde give the text
            // ab, newline, cde, newline, with spans 0 to 2 and 3 to 6.
            int starIndex = builder.length();
            int endIndex = builder.length() + url.getTitle().length();
            builder.append(url.getTitle());
            builder.append("\n");

            UrlLinkSpan span = new UrlLinkSpan(url.getLinkUrl());
            builder.setSpan(span, starIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // Removes the newline after the last title, so the example ends at length 6; an empty
        // builder is skipped, since there is nothing to delete.
        if (builder.length() > 0) {
            builder.delete(builder.length() - "\n".length(), builder.length());
        }

        textView.setText(builder);
    }

    /**
     * Clickable span that opens its link through the router and draws in a fixed link colour
     * without an underline.
     */
    private class UrlLinkSpan extends ClickableSpan {
        private String url;

        public UrlLinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            SkeletonLocator.getRoute(UrlPaths.AppPaths.H5_PAGE).withString("webUrl", url).navigate(context);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#4A90E2"));
            ds.setUnderlineText(false);
        }
    }
}
