/*
 * Turns the string fetched in ChatMessageHandler.showTodayFirstHint into a type 5001 hint message.
 * It saves that hint into the talk named by text, using the current user's id as sender, and then
 * announces it.
 */
package com.privetix.im.base.handler;

import com.privetix.im.base.MessageHelper;
import com.privetix.im.inject.ImComponentHolder;
import com.privetix.skeleton.SkeletonLocator;

import im.coco.sdk.CocoSdk;
import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.talk.TalkInfo;
import im.coco.sdk.talk.TalkInfo2;

import io.reactivex.functions.Consumer;

final class HintSuccessAction implements Consumer<Object> {
    private final ChatMessageHandler handler;
    /**
     * Id of the talk that receives the hint; createMessage takes it as the talk id, and findTalk
     * looks it up.
     */
    private final String text;

    private HintSuccessAction(ChatMessageHandler handler, String text) {
        this.handler = handler;
        this.text = text;
    }

    public static Consumer<Object> create(ChatMessageHandler handler, String text) {
        return new HintSuccessAction(handler, text);
    }

    @Override
    public void accept(Object result) throws Exception {
        String senderId = SkeletonLocator.getUserCenter().getBid();
        CocoMessage.Typed type = CocoMessage.Typed.CHAT;
        // The next version for this talk in the chat store, set on the message before it is saved.
        int version = ImComponentHolder.getImDataStore().nextVersion(text, TalkInfo2.TYPE_CHAT);
        CocoMessage message = MessageHelper.createMessage(type, 5001, text, senderId);
        message.setMessageVersion(version);
        message.setMessageData((String) result);
        // Status 3 replaces the status 1 that createMessage set.
        message.setStatus(3);
        // The hint is a tip, not a reply: the talk keeps the unread count it had. Held under the
        // save lock, so a text saved meanwhile is not counted out again.
        long rowId;
        synchronized (ChatMessageHandler.class) {
            TalkInfo talk = CocoSdk.getTalkService().findTalk(text);
            rowId = ChatMessageHandler.saveMessage(message);
            if (talk != null) {
                CocoSdk.getTalkService().setUnread(text, talk.getUnread());
            }
        }
        // Posted after the lock is released, with whatever row id the save returned.
        handler.notifyNewMessage(rowId, message);
    }
}
