/*
 * Base delegate for rows whose message type is 1. It binds the shared time label, then casts the
 * message to ImageMessage and resizes the iv_picture view from the image's reported width and
 * height. An ImageSizeCalculator, built once per delegate from four dimension resources (min and
 * max width and height), turns the source size into the displayed size. Subclasses supply the
 * layout, which must contain iv_picture.
 */
package com.privetix.im.view.adapter.chat;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder;
import com.privetix.im.R;
import com.privetix.im.base.message.MessageWrapper;
import com.privetix.im.controller.ImageSizeCalculator;
import com.privetix.im.data.entity.ImageSize;
import com.privetix.im.listener.ImView;
import com.privetix.skeleton.SkeletonLocator;

import im.coco.sdk.message.ImageMessage;

import java.text.ParseException;

public abstract class ImageDelegate extends MessageDelegate {
    protected ImageSizeCalculator sizeConfig;

    public ImageDelegate(Context context, ImView config) {
        super(context, config);

        // Dimensions come from the resources of SkeletonLocator's context, not the constructor's
        // context; getDimension returns pixels as a float, and the casts truncate them.
        Resources resources = SkeletonLocator.getContext().getResources();
        int minWidth = (int) resources.getDimension(R.dimen.img_min_width);
        int minHeight = (int) resources.getDimension(R.dimen.img_min_height);
        int maxWidth = (int) resources.getDimension(R.dimen.img_max_width);
        int maxHeight = (int) resources.getDimension(R.dimen.img_max_height);

        sizeConfig = new ImageSizeCalculator(minWidth, minHeight,
                maxWidth, maxHeight);
    }

    @Override
    public boolean isForViewType(MessageWrapper item, int position) {
        return item.message.getMessageType() == 1;
    }

    @Override
    public void convert(ViewHolder holder, MessageWrapper item, int position) throws ParseException {
        super.convert(holder, item, position);
        // The cast relies on isForViewType having matched type 1, so the message routed here is an
        // ImageMessage.
        ImageMessage message = (ImageMessage) item.message;
        applySize((ImageView) holder.getView(R.id.iv_picture),
                message.getWidth(), message.getHeight());
    }

    protected void applySize(ImageView imageView, int width, int height) {
        ImageSize size = sizeConfig.calculateSize(width, height);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = size.getWidth();
        layoutParams.height = size.getHeight();
        imageView.setLayoutParams(layoutParams);
    }
}
