/*
 * start subscribes loginListener once; each status 2 then runs sync, which asks for recent user
 * sessions and recent group sessions as two separate requests. Each successful answer fans out one
 * history request per conversation through handOn, then at once posts the list and refreshes the
 * repository. Every further login runs the whole fetch again.
 */
package com.privetix.im.data.chat;

import com.privetix.im.inject.ImComponentHolder;
import com.privetix.skeleton.SkeletonLocator;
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
 * the unread conversations of users and groups (message.unread_msg), and the messages past each
 * one's confirmed version (message.msg_history) go to the store's handlers as pushed ones do, so
 * they reach the messages and the talk list; "sync_offline_message" is posted so the talk list and
 * the unread badge reload.
 */
public class MessageSyncer {
    /**
     * A null status, or any value other than 2, is ignored.
     */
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
        // The requests are separate, so one category can fail and be logged while the other still
        // proceeds.
        for (CocoMessage.Category category : new CocoMessage.Category[]{CocoMessage.Category.USER, CocoMessage.Category.GROUP}) {
            store.loadRecentSessions(category, new RpcCallback<ArrayList<MessageUnreadHolder.MessageUnread>>(() -> true) {
                @Override
                public void onResult(int error, String msg, ArrayList<MessageUnreadHolder.MessageUnread> data) {
                    if (error != 0) {
                        Logger2.error("MessageSyncer", "unread sync failed: %d %s", error, msg);
                        return;
                    }
                    for (MessageUnreadHolder.MessageUnread unread : data) {
                        handOn(store, category, unread);
                    }
                    // Posted right after the history requests start, not after they finish, so
                    // listeners may reload before those messages are stored.
                    EventBus.getInstance().post("sync_offline_message", data);
                    ImComponentHolder.getImRepository().refresh();
                }
            });
        }
    }

    /** The unread messages of one conversation, oldest first, to the handlers. */
    private void handOn(MessageStore store, CocoMessage.Category category, MessageUnreadHolder.MessageUnread unread) {
        // Asks from just past the confirmed version. For example, lastVersion 40 and unreadNum 3
        // give a start of 41 and a count of 3.
        store.loadHistory(SkeletonLocator.getUserCenter().getBid(), category, unread.type, unread.conversationId,
                unread.lastVersion + 1, unread.unreadNum, new RpcCallback<ArrayList<CocoMessage>>(() -> true) {
                    @Override
                    public void onResult(int error, String msg, ArrayList<CocoMessage> messages) {
                        // Null messages end the callback with nothing handed on.
                        if (messages == null) {
                            return;
                        }
                        for (CocoMessage message : messages) {
                            // Only messages flagged isIoInput are handed on; the rest of the
                            // history is skipped.
                            if (message.isIoInput()) {
                                store.syncMessage(message, message.getMessageVersion(), null);
                            }
                        }
                    }
                });
    }
}
