/*
 * Parses the title, the content and the invite object from the message data. updateStatus goes the
 * other way: it sets the answer on the entity, serialises the entity with Gson into the "invite"
 * key, and stores the merged JSON through the superclass. Calling super rather than its own
 * setMessageData keeps the entity object as it is instead of re-reading it.
 */
package com.privetix.im.base.message;

import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.privetix.im.base.message.entity.GuildInviteEntity;

import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.message.MessageCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Type 1350: a guild invitation with its answer. updateStatus writes the answer back into the
 * message data, so the saved message keeps it.
 */
public class GuildInviteMessage extends CocoMessage implements Parcelable {
    private String title;
    private String content;
    private GuildInviteEntity inviteEntity;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public GuildInviteEntity getInviteEntity() {
        return inviteEntity;
    }

    /**
     * Works even before any data has arrived: a fresh entity is made and the JSON starts empty.
     * For example, REJECT on empty data stores {"invite":{"accepted":-1}}, since Gson omits null
     * fields.
     */
    public void updateStatus(int accepted) {
        if (inviteEntity == null) {
            inviteEntity = new GuildInviteEntity();
        }
        inviteEntity.accepted = accepted;
        try {
            // Starting from the stored JSON keeps the title, the content and any other keys; only
            // "invite" is replaced.
            JSONObject data = TextUtils.isEmpty(getMessageData()) ? new JSONObject() : new JSONObject(getMessageData());
            data.put("invite", new JSONObject(new Gson().toJson(inviteEntity)));
            super.setMessageData(data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setMessageData(String messageData) {
        super.setMessageData(messageData);
        if (TextUtils.isEmpty(messageData)) return;
        try {
            JSONObject data = new JSONObject(messageData);
            title = data.optString("title");
            content = data.optString("content");
            JSONObject invite = data.optJSONObject("invite");
            if (invite != null) {
                inviteEntity = new Gson().fromJson(invite.toString(), GuildInviteEntity.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static final Creator<GuildInviteMessage> CREATOR = new MessageCreator<>(GuildInviteMessage.class);
}
