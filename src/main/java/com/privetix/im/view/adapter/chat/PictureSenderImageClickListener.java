package com.privetix.im.view.adapter.chat;

import android.view.View;

import com.privetix.skeleton.SkeletonLocator;

import im.coco.sdk.message.ImageMessage;

import java.util.Collections;
import java.util.List;

/**
 * Opens the image preview for this message's image alone.
 */
final class PictureSenderImageClickListener implements View.OnClickListener {
    private final PictureSenderItem item;
    private final ImageMessage message;

    private PictureSenderImageClickListener(PictureSenderItem item, ImageMessage message) {
        this.item = item;
        this.message = message;
    }

    public static View.OnClickListener create(PictureSenderItem item, ImageMessage message) {
        return new PictureSenderImageClickListener(item, message);
    }

    @Override
    public void onClick(View v) {
        // The URL is resolved at tap time, so the local file is shown while it still exists.
        List<String> images = Collections.singletonList(item.getImageUrl(message));
        SkeletonLocator.getMediaModule().getMediaCore().previewImages(item.context, images, 0);
    }
}
