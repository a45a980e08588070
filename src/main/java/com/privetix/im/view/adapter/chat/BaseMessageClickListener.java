/*
 * Avatar click handler that opens the sender's user page through the media module's navigator,
 * using the delegate's context. When the sender id is empty, or TalkIdHelper reports it as a known
 * talk id, the click does nothing.
 */
package com.privetix.im.view.adapter.chat;

import android.text.TextUtils;
import android.view.View;

import com.privetix.im.api.TalkIdHelper;
import com.privetix.skeleton.SkeletonLocator;

import im.coco.sdk.message.CocoMessage;

final class BaseMessageClickListener implements View.OnClickListener {
    private final MessageDelegate delegate;
    private final CocoMessage message;

    private BaseMessageClickListener(MessageDelegate delegate, CocoMessage message) {
        this.delegate = delegate;
        this.message = message;
    }

    public static View.OnClickListener create(MessageDelegate delegate, CocoMessage message) {
        return new BaseMessageClickListener(delegate, message);
    }

    @Override
    public void onClick(View v) {
        String senderId = message.getSenderId();
        if (!TextUtils.isEmpty(senderId) && !TalkIdHelper.isKnownTalkId(senderId)) {
            SkeletonLocator.getMediaModule().getNavigator().openUserPage(delegate.context, senderId);
        }
    }
}
