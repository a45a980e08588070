/*
 * Order message that parses title, content, guidance and an action from its JSON payload in
 * setMessageData, and appends those four values to the base Parcel data; CREATOR rebuilds
 * instances through the SDK's MessageCreator.
 */
package com.privetix.im.base.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.privetix.im.base.MessageHelper;
import com.privetix.skeleton.module.im.entity.ActionInfo;

import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.message.MessageCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定单消息
 */
public class OrderMessage extends CocoMessage implements Parcelable {
    private String title;// 消息标题
    private String content;// 消息提示
    private String guidance;// 消息提示底部
    private ActionInfo<String> action;// 行为

    public OrderMessage() {
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getGuidance() {
        return guidance;
    }

    public ActionInfo<String> getAction() {
        return action;
    }

    @Override
    public void setMessageData(String messageData) {
        super.setMessageData(messageData);
        // A null or empty payload is stored by the base class but leaves the parsed fields
        // untouched.
        if (TextUtils.isEmpty(messageData)) return;
        try {
            JSONObject messageDataObj = new JSONObject(messageData);
            // Keys missing from the payload become empty strings via optString, not null.
            title = messageDataObj.optString("title");
            content = messageDataObj.optString("content");
            guidance = messageDataObj.optString("guidance");
            action = MessageHelper.parseActionInfo(messageDataObj);
        } catch (JSONException e) {
            // Unparsable payload text fails in the JSONObject constructor before any assignment,
            // so every field keeps its previous value.
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Title, content, guidance and action follow the base fields in this order, and a reader
        // must use the same order.
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(guidance);
        dest.writeParcelable(action, flags);
    }

    public static final Creator<OrderMessage> CREATOR = new MessageCreator<>(OrderMessage.class);
}
