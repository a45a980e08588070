/*
 * Handles CHAT-typed messages for the SDK dispatcher and returns at once for any other kind.
 * Incoming messages go through onMessage: they are saved, announced on the event bus once the
 * peer's profile is cached or a fetch for it ends, and then alerted. Outgoing messages take two
 * calls with the same seq: onBegin saves the message and keeps its row id in rowIdBySeq, and
 * process later takes that row id out and posts the send result. The Chat* actions and
 * HintSuccessAction call back into notifyNewMessage, showTodayFirstHint and notifyMessageSending
 * after asynchronous fetches.
 */
package com.privetix.im.base.handler;

import android.util.SparseArray;

import com.privetix.im.api.TalkIdHelper;
import com.privetix.im.data.pending.MessageRef;
import com.privetix.im.data.pending.PendingMessage;
import com.privetix.im.inject.ImComponentHolder;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.utils.DateTimeUtils;
import com.valnetec.base.log.Logger2;
import com.valnetec.base.pool.EventBus;

import im.coco.sdk.CocoSdk;
import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.message.MessageDispatcher;
import im.coco.sdk.talk.TalkInfo2;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageHandler extends MessageDispatcher {

    /**
     * Row ids of outgoing messages, keyed by send seq; onBegin fills the map and process empties
     * it. SparseArray is not thread-safe, so every access locks on the map itself.
     */
    private final SparseArray<Long> rowIdBySeq = new SparseArray<>();

    /**
     * Inserts the message, with a version when the store has one for this message id. The
     * conversation is created or updated only when the insert gave a positive row id. Callers
     * treat values at or below zero as failure. One message at a time: once the store's pool
     * has grown, handlers run side by side, and a talk's unread count is read and then written.
     */
    public static synchronized long saveMessage(CocoMessage message) {
        // Looks up the message id in the talk the message belongs to. A positive row id means the
        // message was stored before, so the same id arriving again updates that row instead of
        // adding another.
        TalkInfo2 talkInfo = CocoSdk.getTalkService().typeOf(message);
        long messageVersion = CocoSdk.getMessageFactory().findRowId(talkInfo, message.getMessageId());
        long rowId;
        if (messageVersion > 0) {
            rowId = CocoSdk.getMessageFactory().updateMessage(message, messageVersion);
        } else {
            rowId = CocoSdk.getMessageFactory().insertMessage(message);
        }
        if (rowId > 0) {
            String talkId = CocoSdk.getMessageFactory().getTargetId(message);
            if (CocoSdk.getTalkService().findTalk(talkId) != null) {
                CocoSdk.getTalkService().updateTalk(message, rowId);
            } else {
                CocoSdk.getTalkService().insertTalk(message, rowId);
            }
        }
        return rowId;
    }

    @Override
    public void onMessage(CocoMessage message) {
        // CS messages are handled by CsMessageHandler, and this handler ignores every typed value
        // except CHAT.
        if (message.getTyped() != CocoMessage.Typed.CHAT) {
            return;
        }

        // The save happens before any notification, and its row id is passed on even when it is
        // zero or below.
        long rowId = saveMessage(message);
        String talkId = CocoSdk.getMessageFactory().getTargetId(message);
        // If the peer is not in the user cache, its profile is fetched first, and both the success
        // and the error consumer post the message, so it is announced exactly once after the fetch
        // ends. A cached peer is announced at once.
        if (ImComponentHolder.getImRepository().getCachedUser(talkId) == null) {
            List<String> list = new ArrayList<>();
            list.add(talkId);
            ImComponentHolder.getImRepository()
                    .fetchUsers(list)
                    .subscribe(ChatSuccessAction.create(this, rowId, message),
                            ChatErrorAction.create(this, rowId, message));
        } else {
            notifyNewMessage(rowId, message);
            showTodayFirstHint(message.getSenderId());
        }

        // The alert does not wait for the fetch above, and it is skipped for order and interactive
        // talk ids.
        if (!TalkIdHelper.isOrderMessage(talkId)
                && !TalkIdHelper.isInteractiveMessage(talkId)) {
            MessageAlert.alert();
        }
    }

    void notifyNewMessage(long id, CocoMessage message) {
        MessageRef messageRef = new MessageRef();
        messageRef.setMessageId(id);
        messageRef.setMessage(message);
        EventBus.getInstance().post("im_new_message", messageRef);
        ImComponentHolder.getComponent().getMessageCounter().refresh();
    }

    // adds a hint message at most once per day
    void showTodayFirstHint(String talkId) {
        // Known talk ids and group ids never get the hint.
        if (TalkIdHelper.isKnownTalkId(talkId) || TalkIdHelper.isGroupId(talkId)) {
            return;
        }
        // When nothing has been stored, the read returns the default 0L.
        Long lastReplyTime = SkeletonLocator.getSearchModule().getPreferences()
                .getLong("today_first_hint_time", 0L);
        if (lastReplyTime == null || !DateTimeUtils.isToday(lastReplyTime)) {
            // The time is stored before the fetch, so a failed fetch still uses up today's hint
            // and nothing retries until a later day. On success, HintSuccessAction saves the
            // fetched string as a hint in this talk; on error, only a stack trace is printed.
            SkeletonLocator.getSearchModule().getPreferences()
                    .putLong("today_first_hint_time", System.currentTimeMillis());
            ImComponentHolder.getImDataStore()
                    .fetchStringResult()
                    .subscribe(HintSuccessAction.create(this, talkId),
                            PrintErrorAction.getInstance());
        }
    }

    @Override
    public void onBegin(CocoMessage message, int seq) {
        if (message.getTyped() != CocoMessage.Typed.CHAT) {
            return;
        }
        // Only a positive row id is kept for the seq; after a failed save, process finds no entry
        // and posts -1.
        long rowId = saveMessage(message);
        if (rowId > 0) {
            synchronized (rowIdBySeq) {
                rowIdBySeq.put(seq, rowId);
            }
        } else {
            Logger2.error("ChatMessageHandler", "onSendMessage()：seq = %s," +
                            "insertMessageAndTalk return rowId = %s !", seq,
                    rowId);
        }
        // Same fetch-then-notify pattern as onMessage, but both consumers post the sending event
        // instead of a new-message event.
        String talkId = CocoSdk.getMessageFactory().getTargetId(message);
        if (ImComponentHolder.getImRepository().getCachedUser(talkId) == null) {
            List<String> talkIds = new ArrayList<>();
            talkIds.add(talkId);
            ImComponentHolder.getImRepository()
                    .fetchUsers(talkIds)
                    .subscribe(ChatSendSuccessAction.create(this, seq, rowId, message),
                            ChatSendErrorAction.create(this, seq, rowId, message));
        } else {
            notifyMessageSending(seq, rowId, message);
        }
    }

    /**
     * The seq goes into the type field, as it also does in process, so the sending and sent events
     * for one message carry the same value.
     */
    final void notifyMessageSending(int seq, long rowId, CocoMessage message) {
        PendingMessage pendingMessage = new PendingMessage();
        pendingMessage.setType(seq);
        pendingMessage.setMessageId(rowId);
        pendingMessage.setMessage(message);
        EventBus.getInstance().post("im_message_sending", pendingMessage);
    }

    @Override
    public void process(int status, String talkKey, CocoMessage message, int seq) {
        if (message.getTyped() != CocoMessage.Typed.CHAT) {
            return;
        }
        long rowId;
        // The read and the delete happen under one lock, so each seq's row id is handed out only
        // once. A second process call for the same seq, or a seq that onBegin never stored, gets
        // -1.
        synchronized (rowIdBySeq) {
            rowId = rowIdBySeq.get(seq, -1L);
            if (rowId != -1L) {
                rowIdBySeq.delete(seq);
            }
        }
        // onBegin already stored this message id, so this save normally takes the update path and
        // records the new state. Its return value is not used; the event carries the row id from
        // onBegin.
        saveMessage(message);
        PendingMessage pendingMessage = new PendingMessage();
        pendingMessage.setStatus(status);
        pendingMessage.setTalkKey(talkKey);
        pendingMessage.setType(seq);
        pendingMessage.setMessageId(rowId);
        pendingMessage.setMessage(message);
        EventBus.getInstance().post("im_message_send", pendingMessage);
    }
}
