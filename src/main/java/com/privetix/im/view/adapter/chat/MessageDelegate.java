/*
 * Common base for the chat row delegates: convert binds the optional time label, and protected
 * helpers let subclasses show send and read state, load avatars and attach the avatar click
 * handler. The ImView config kept here supplies the read threshold and the avatar id. The click
 * listeners also reach it through the delegate. The empty onPause, onResume and onRelease hooks
 * let an owner forward lifecycle events, and VoiceDelegate overrides two of them.
 */
package com.privetix.im.view.adapter.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.commonuilibrary.recyclerview.adapter.base.ItemViewDelegate;
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder;
import com.privetix.im.R;
import com.privetix.im.api.TalkIdHelper;
import com.privetix.im.base.message.MessageWrapper;
import com.privetix.im.listener.ImView;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.utils.imagedefaults.ImageRequestFactory;

import im.coco.sdk.CocoSdk;
import im.coco.sdk.message.CocoMessage;

import java.text.ParseException;

public abstract class MessageDelegate implements ItemViewDelegate<MessageWrapper> {
    protected Context context;
    protected ImView config;

    public MessageDelegate(Context context, ImView config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public void convert(ViewHolder holder, MessageWrapper item, int position) throws ParseException {
        bindTime((TextView) holder.getView(R.id.im_tv_msg_time), item);
    }

    protected String getAvatarUrl() {
        return SkeletonLocator.getUserCenter().getAvatar(3);
    }

    protected String getUserId() {
        return SkeletonLocator.getUserCenter().getBid();
    }

    /**
     * A missing time view is tolerated. Otherwise the label is shown only when the wrapper's extra
     * text is non-empty, and it is set to GONE, taking no space, for null or empty text.
     */
    private void bindTime(TextView tvTime, MessageWrapper item) {
        if (tvTime == null) {
            return;
        }
        if (!TextUtils.isEmpty(item.extra)) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(item.extra);
        } else {
            tvTime.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles three indicator views by status value: 1 shows iv_sending, 2 and 3 show
     * tv_read_status, and 4 shows iv_send_fail. Any other value leaves them untouched, so a
     * recycled row keeps the visibility set for its previous item.
     */
    protected void setSendStatus(CocoMessage message, ViewHolder holder) {
        switch (message.getStatus().getValue()) {
            case 1:
                holder.getView(R.id.iv_sending).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_send_fail).setVisibility(View.GONE);
                holder.getView(R.id.tv_read_status).setVisibility(View.GONE);
                break;
            case 2:
            case 3:
                holder.getView(R.id.iv_sending).setVisibility(View.GONE);
                holder.getView(R.id.iv_send_fail).setVisibility(View.GONE);
                holder.getView(R.id.tv_read_status).setVisibility(View.VISIBLE);
                break;
            case 4:
                holder.getView(R.id.iv_sending).setVisibility(View.GONE);
                holder.getView(R.id.iv_send_fail).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_read_status).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Picks one of two fixed labels by comparing the message version with config.getUnreadCount():
     * version 5 with a count of 7 gets the first label, version 8 the second. Only the text is set
     * here; setSendStatus decides whether it is visible.
     */
    protected void setReadStatus(CocoMessage message, ViewHolder holder) {
        if (message.getMessageVersion() <= config.getUnreadCount()) {
            holder.setText(R.id.tv_read_status, "已读");
        } else {
            holder.setText(R.id.tv_read_status, "送达");
        }
    }

    /**
     * With an empty config bid the avatar is a local icon resource chosen by TalkIdHelper from the
     * sender id; otherwise the bid itself is handed to the image loader as the image source.
     */
    protected void loadAvatar(CocoMessage message, ImageView view) {
        String senderId = message.getSenderId();
        if (TextUtils.isEmpty(config.getBid())) {
            view.setImageResource(TalkIdHelper.getTalkIconRes(senderId));
        } else {
            loadImage(view, config.getBid());
        }
    }

    /**
     * Sender rows show the current user's avatar from the user center rather than anything taken
     * from the message.
     */
    protected void loadDefaultAvatar(ImageView view) {
        String userAvatar = getAvatarUrl();
        loadImage(view, userAvatar);
    }

    protected void loadImage(ImageView imageView, String url) {
        SkeletonLocator.getImageLoader().displayImageWithOptions(url, imageView, ImageRequestFactory.defaultOptions());
    }

    protected void bindClickListener(CocoMessage message, View view) {
        view.setOnClickListener(BaseMessageClickListener.create(this, message));
    }

    /**
     * No-op lifecycle hooks for subclasses to override.
     */
    public void onPause() {

    }

    public void onResume() {

    }

    public void onRelease() {

    }
}
