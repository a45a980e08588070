/*
 * Renders picture messages from other users. ImageDelegate's own test and binding run first; then
 * the picture is loaded with Glide while a loading indicator shows, and the sender avatar and the
 * picture get click handlers. PictureLoadListener hides the indicator when the request ends and
 * shows a failure icon if it failed. The placeholder drawable is created once per item and reused
 * by every bind.
 */
package com.privetix.im.view.adapter.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder;
import com.privetix.im.R;
import com.privetix.im.base.message.MessageWrapper;
import com.privetix.im.listener.ImView;
import com.privetix.im.transform.DrawableMaskTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import im.coco.sdk.message.ImageMessage;

import java.text.ParseException;

public class PictureReceiverItem extends ImageDelegate {
    /**
     * Filled lazily by getPlaceholder and shared by every row this item binds.
     */
    private Drawable placeholder;

    public PictureReceiverItem(Context context, ImView config) {
        super(context, config);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_message_picture_receiver;
    }

    @Override
    public boolean isForViewType(MessageWrapper message, int position) {
        // Only messages not sent by the current user; PictureSenderItem takes the rest of those
        // that pass the same ImageDelegate test.
        return super.isForViewType(message, position) &&
                !TextUtils.equals(getUserId(), message.message.getSenderId());
    }

    @Override
    public void convert(ViewHolder holder, MessageWrapper wrapper, int position) throws ParseException {
        super.convert(holder, wrapper, position);
        ImageMessage message = (ImageMessage) wrapper.message;
        loadImage(holder, getImageUrl(message));
        loadAvatar(message, (ImageView) holder.getView(R.id.iv_avatar));
        bindClickListener(message, holder.getView(R.id.iv_avatar));
        holder.setOnClickListener(R.id.iv_picture, PictureReceiverClickListener.create(this, message));
    }

    protected Drawable getPlaceholder() {
        if (placeholder == null) {
            placeholder = ContextCompat.getDrawable(context, R.drawable.im_others_chat_send_bg);
        }
        return placeholder;
    }

    /**
     * Received pictures are always loaded from the message data, and PictureReceiverClickListener
     * uses the same value for the preview.
     */
    protected String getImageUrl(ImageMessage message) {
        return message.getMessageData();
    }

    private void loadImage(ViewHolder holder, String url) {
        // The indicator is shown before every load because the holder may be recycled from a row
        // whose earlier load already hid it.
        holder.getView(R.id.iv_loading).setVisibility(View.VISIBLE);
        RequestOptions options = new RequestOptions();
        options.transform(new DrawableMaskTransformation(getPlaceholder()));
        options.placeholder(R.drawable.im_receiver_picture_bg);
        options.error(R.drawable.im_receiver_picture_bg);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk, so later
        // binds of the same URL can be served from the cache.
        Glide.with(context).load(url).apply(options)
                .listener(new PictureLoadListener(holder))
                .into((ImageView) holder.getView(R.id.iv_picture));
    }

    /**
     * Holds the holder of the bind that started the request. Both callbacks return false, so Glide
     * still puts the error drawable or the loaded drawable into the ImageView.
     */
    private class PictureLoadListener implements RequestListener<Drawable> {
        private ViewHolder holder;

        public PictureLoadListener(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            holder.getView(R.id.iv_loading).setVisibility(View.GONE);
            holder.getView(R.id.iv_load_fail).setVisibility(View.VISIBLE);
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            holder.getView(R.id.iv_loading).setVisibility(View.GONE);
            holder.getView(R.id.iv_load_fail).setVisibility(View.GONE);
            return false;
        }

    }
}
