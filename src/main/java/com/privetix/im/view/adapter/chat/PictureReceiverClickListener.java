/*
 * When a received picture is tapped, opens the media module's image preview. It passes a
 * one-element list holding the URL the item resolves for the message and starts at index 0, the
 * only entry.
 */
package com.privetix.im.view.adapter.chat;

import android.view.View;

import com.privetix.skeleton.SkeletonLocator;

import im.coco.sdk.message.ImageMessage;

import java.util.Collections;
import java.util.List;

final class PictureReceiverClickListener implements View.OnClickListener {
    private final PictureReceiverItem item;
    private final ImageMessage message;

    private PictureReceiverClickListener(PictureReceiverItem item, ImageMessage message) {
        this.item = item;
        this.message = message;
    }

    public static View.OnClickListener create(PictureReceiverItem item, ImageMessage message) {
        return new PictureReceiverClickListener(item, message);
    }

    @Override
    public void onClick(View v) {
        List<String> images = Collections.singletonList(item.getImageUrl(message));
        SkeletonLocator.getMediaModule().getMediaCore().previewImages(item.context, images, 0);
    }
}
