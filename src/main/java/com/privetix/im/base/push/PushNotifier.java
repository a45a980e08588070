/*
 * Dispatcher hook that returns at once for each incoming message while any activity is in front.
 * Otherwise it builds a notification titled with the sender's cached nickname, or the conversation
 * id if no nickname is cached, with the message's display text. Notifications are keyed by the
 * hash of the conversation id, so a newer message from the same conversation replaces the older
 * one instead of stacking.
 */
package com.privetix.im.base.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.privetix.im.R;
import com.privetix.im.base.MessageHelper;
import com.privetix.im.inject.ImComponentHolder;
import com.privetix.im.data.entity.TalkExtraEntity;
import com.privetix.skeleton.SkeletonLocator;

import im.coco.sdk.CocoSdk;
import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.message.MessageDispatcher;

/**
 * Shows a notification for each chat message that arrives while the app has no screen in front.
 */
public class PushNotifier extends MessageDispatcher {
    static final String CHANNEL = "im_message";

    @Override
    protected void onMessage(CocoMessage message) {
        if (SkeletonLocator.getComponent().toolsModule().getToolsFactory().getTopActivity() != null) {
            return;
        }
        Context context = ImComponentHolder.getComponent().getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Channels exist from API 26 on; creating an existing channel again leaves it in place.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        String talkId = CocoSdk.getMessageFactory().getTargetId(message);
        TalkExtraEntity user = ImComponentHolder.getImRepository().getCachedUser(talkId);
        CharSequence text = MessageHelper.getMessageText(message.getMessageType(), message);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.im_icon_system)
                .setContentTitle(user != null && user.getNickname() != null ? user.getNickname() : talkId)
                .setContentText(text)
                .setAutoCancel(true);
        // A null conversation id falls back to id 0, so all such messages share one notification.
        manager.notify(talkId == null ? 0 : talkId.hashCode(), builder.build());
    }

    @Override
    protected void process(int type, String value, CocoMessage message, int result) {
    }
}
