/*
 * Parses the order card's JSON into getter-only fields each time message data is set. An optional
 * guidance object gets its own text, importance and action, read the same way as the card's.
 */
package com.privetix.im.base.message;

import android.os.Parcelable;
import android.text.TextUtils;

import com.privetix.im.base.MessageHelper;
import com.privetix.skeleton.module.im.entity.ActionInfo;

import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.message.MessageCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Type 2500: an order card in a chat, with an optional guidance line that has its own action.
 */
public class ChatOrderMessage extends CocoMessage implements Parcelable {
    private String title;
    private String content;
    private Guidance guidance;
    private ActionInfo<String> actionInfo;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Guidance getGuidance() {
        return guidance;
    }

    public ActionInfo<String> getActionInfo() {
        return actionInfo;
    }

    @Override
    public void setMessageData(String messageData) {
        // Stored before parsing, so even empty or malformed data is kept as the raw message data.
        super.setMessageData(messageData);
        // On empty data the fields keep whatever they held before; nothing is reset.
        if (TextUtils.isEmpty(messageData)) return;
        try {
            JSONObject data = new JSONObject(messageData);
            // A missing key gives an empty string rather than null.
            title = data.optString("title");
            content = data.optString("content");
            actionInfo = MessageHelper.parseActionInfo(data);
            JSONObject g = data.optJSONObject("guidance");
            if (g != null) {
                guidance = new Guidance();
                guidance.text = g.optString("text");
                // A missing importance reads as 0.
                guidance.importance = g.optInt("importance");
                guidance.actionInfo = MessageHelper.parseActionInfo(g);
            }
        } catch (JSONException e) {
            // Parsing stops on a malformed payload, which is only printed; the raw data stays
            // stored.
            e.printStackTrace();
        }
    }

    /**
     * Filled only by setMessageData; it has no setters.
     */
    public static class Guidance {
        private String text;
        private int importance;
        private ActionInfo<String> actionInfo;

        public String getText() {
            return text;
        }

        public int getImportance() {
            return importance;
        }

        public ActionInfo<String> getActionInfo() {
            return actionInfo;
        }
    }

    public static final Creator<ChatOrderMessage> CREATOR = new MessageCreator<>(ChatOrderMessage.class);
}
