/*
 * System message that parses title, content, guidance, cover, an integer content type and an
 * action from its JSON payload in setMessageData, and writes them after the base fields into a
 * Parcel; CREATOR builds instances through the SDK's MessageCreator.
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
 * 系统消息
 */
public class SystemMessage extends CocoMessage implements Parcelable {

    private String title;// 消息标题
    private String content;// 消息提示
    private String cover;// 封面图
    private String guidance;// 消息提示底部
    private int contentType;// 内容类型
    private ActionInfo<String> action;// 行为

    public SystemMessage() {
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public String getGuidance() {
        return guidance;
    }

    public int getContentType() {
        return contentType;
    }

    public ActionInfo<String> getAction() {
        return action;
    }

    @Override
    public void setMessageData(String messageData) {
        super.setMessageData(messageData);
        // An empty payload returns before parsing, so the fields keep their earlier values.
        if (TextUtils.isEmpty(messageData)) return;
        try {
            JSONObject messageDataObj = new JSONObject(messageData);
            title = messageDataObj.optString("title");
            content = messageDataObj.optString("content");
            guidance = messageDataObj.optString("guidance");
            cover = messageDataObj.optString("cover");
            // A missing or non-numeric contentType reads as 0, the same as an explicit 0.
            contentType = messageDataObj.optInt("contentType");
            action = MessageHelper.parseActionInfo(messageDataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is title, content, cover, guidance, contentType, action, which differs from
        // the parse order; whatever reads the Parcel must follow this write order.
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(cover);
        dest.writeString(guidance);
        dest.writeInt(contentType);
        dest.writeParcelable(action, flags);
    }

    public static final Creator<SystemMessage> CREATOR = new MessageCreator<>(SystemMessage.class);
}
