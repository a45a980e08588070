/*
 * Renders picture messages sent by the current user. After ImageDelegate's binding it sets read
 * and send status, shows the default avatar and loads the picture through Glide. A tap on the
 * picture opens a preview, and a tap on the send-failure icon goes to ResendClickListener. The
 * picture source prefers the local file, so an image still present on the device is shown from
 * disk.
 */
package com.privetix.im.view.adapter.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.privetix.im.R;
import com.privetix.im.base.message.MessageWrapper;
import com.privetix.im.listener.ImView;
import com.privetix.im.transform.DrawableMaskTransformation;
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import im.coco.sdk.message.ImageMessage;

import java.io.File;
import java.text.ParseException;

public class PictureSenderItem extends ImageDelegate {
    /**
     * Created on first use from im_self_chat_send_bg and reused by every bind.
     */
    private Drawable placeholder;

    public PictureSenderItem(Context context, ImView config) {
        super(context, config);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_message_picture_sender;
    }

    @Override
    public boolean isForViewType(MessageWrapper message, int position) {
        return super.isForViewType(message, position) &&
                TextUtils.equals(getUserId(), message.message.getSenderId());
    }

    @Override
    public void convert(ViewHolder holder, MessageWrapper wrapper, int position) throws ParseException {
        super.convert(holder, wrapper, position);
        ImageMessage message = (ImageMessage) wrapper.message;
        setReadStatus(message, holder);
        setSendStatus(message, holder);
        loadDefaultAvatar((ImageView) holder.getView(R.id.iv_avatar));
        bindClickListener(message, holder.getView(R.id.iv_avatar));
        loadPicture((ImageView) holder.getView(R.id.iv_picture), getImageUrl(message));
        holder.setOnClickListener(R.id.iv_picture, PictureSenderImageClickListener.create(this, message));
        // The listener takes the whole wrapper, not just the ImageMessage, because
        // config.setOnItemClickListener receives a MessageWrapper.
        holder.getView(R.id.iv_send_fail).setOnClickListener(ResendClickListener.create(this, wrapper));
    }

    protected Drawable getPlaceholder() {
        if (placeholder == null) {
            placeholder = ContextCompat.getDrawable(context, R.drawable.im_self_chat_send_bg);
        }
        return placeholder;
    }

    // Prefers the local file while it still exists, otherwise the remote data
    protected String getImageUrl(ImageMessage message) {
        String path = message.getLocalPath();
        // For example, a null or empty path, or a path whose file no longer exists, falls back to
        // getMessageData(); an existing path is returned as is and Glide loads it as a file path.
        return TextUtils.isEmpty(path) || !new
                File(path).exists() ? message.getMessageData() : path;
    }

    private void loadPicture(ImageView imageView, String url) {
        RequestOptions options = new RequestOptions();
        options.transform(new DrawableMaskTransformation(getPlaceholder()));
        options.placeholder(R.drawable.im_self_chat_send_bg);
        options.error(R.drawable.im_self_chat_send_bg);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        // Unlike on the receiver side, no request listener is attached, so no loading or failure
        // indicator is updated here.
        Glide.with(context).load(url).apply(options)
                .into(imageView);
    }
}
