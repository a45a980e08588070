package com.privetix.im.data.chat;

import com.privetix.im.inject.ImComponentHolder;
import com.valnetec.base.log.Logger2;
import com.valnetec.base.pool.Callback;
import com.valnetec.base.pool.EventBus;

import im.coco.sdk.CocoSdk;
import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.message.MessageUnreadHolder;
import im.coco.sdk.messaging.MessageStore;
import com.valnetec.net.rpc.RpcCallback;

import java.util.ArrayList;

/**
 * Fetches what arrived while offline: on each login (connection state 2) it asks the server for
 * the unread conversations of users and groups (message.unread_msg); the store keeps them, and
 * "sync_offline_message" is posted so the talk list and the unread badge reload.
 */
public class MessageSyncer {
    private final Callback<Integer> loginListener = (event, status) -> {
        if (status != null && status == 2) {
            sync();
        }
    };

    public void start() {
        EventBus.getInstance().subscribe("ConnectEvent.TYPE_ON_LOGIN_STATUS_CHANGED", loginListener);
    }

    public void sync() {
        MessageStore store = CocoSdk.getStore();
        for (CocoMessage.Category category : new CocoMessage.Category[]{CocoMessage.Category.USER, CocoMessage.Category.GROUP}) {
            store.loadRecentSessions(category, new RpcCallback<ArrayList<MessageUnreadHolder.MessageUnread>>(() -> true) {
                @Override
                public void onResult(int error, String msg, ArrayList<MessageUnreadHolder.MessageUnread> data) {
                    if (error != 0) {
                        Logger2.error("MessageSyncer", "unread sync failed: %d %s", error, msg);
                        return;
                    }
                    EventBus.getInstance().post("sync_offline_message", data);
                    ImComponentHolder.getImRepository().refresh();
                }
            });
        }
    }
}
