/*
 * Browse (user action) message that fills its text, user and action fields from the JSON payload
 * given to setMessageData, and writes them after the base fields into a Parcel; CREATOR builds
 * instances through the SDK's MessageCreator.
 */
package com.privetix.im.base.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.privetix.im.base.MessageHelper;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.im.entity.ActionInfo;
import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo;

import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.message.MessageCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户行为消息（浏览消息）
 */
public class BrowseMessage extends CocoMessage implements Parcelable {
    private String content;// 浏览文案
    private String guidance;// 浏览提示
    private BaseUserInfo user;// 用户信息
    private ActionInfo<String> action;// 行为

    public BrowseMessage() {
    }

    public String getContent() {
        return content;
    }

    public String getGuidance() {
        return guidance;
    }

    public BaseUserInfo getUser() {
        return user;
    }

    public ActionInfo<String> getAction() {
        return action;
    }

    @Override
    public void setMessageData(String messageData) {
        super.setMessageData(messageData);
        // An empty or null payload is still stored by the base class, but every parsed field keeps
        // its earlier value.
        if (TextUtils.isEmpty(messageData)) return;
        try {
            JSONObject messageDataObj = new JSONObject(messageData);
            // optString yields an empty string for a missing key, so absent text fields become ""
            // rather than null.
            content = messageDataObj.optString("content");
            guidance = messageDataObj.optString("guidance");
            String data = messageDataObj.optString("data");
            // optString returns the "data" value as text, turning a nested object into its JSON
            // text, which Gson maps to BaseUserInfo; a missing key gives an empty string, for
            // which Gson returns null.
            user = SkeletonLocator.getGson().fromJson(data, BaseUserInfo.class);
            action = MessageHelper.parseActionInfo(messageDataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(content);
        dest.writeString(guidance);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(action, flags);
    }

    public static final Creator<BrowseMessage> CREATOR = new MessageCreator<>(BrowseMessage.class);
}
