/*
 * Hint message whose JSON payload gives a text and a list of guidance entries, each with color,
 * length, local and an action parsed by MessageHelper. setMessageData builds the list; the Parcel
 * form carries only the content and the list, read back in the same order by the Parcel
 * constructor that CREATOR calls.
 */
package com.privetix.im.base.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.privetix.im.base.MessageHelper;
import com.privetix.im.base.message.entity.Guidance;
import com.privetix.skeleton.module.im.entity.ActionInfo;

import im.coco.sdk.message.CocoMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提示消息
 */
public class HintMessage extends CocoMessage implements Parcelable {

    private String content;// 提示文案
    private List<Guidance> guidances;

    public HintMessage() {
    }

    @Override
    public void setMessageData(String messageData) {
        super.setMessageData(messageData);
        // An empty payload returns early, so content and guidances keep earlier values, which are
        // null on a new instance.
        if (TextUtils.isEmpty(messageData)) return;
        try {
            JSONObject messageDataObj = new JSONObject(messageData);
            content = messageDataObj.optString("content");
            JSONArray guidanceArray = messageDataObj.optJSONArray("guidance");
            // The list is replaced before the loop, so a payload without a "guidance" array yields
            // an empty list, not null or the previous entries.
            guidances = new ArrayList<>();
            if (guidanceArray != null) {
                for (int i = 0; i < guidanceArray.length(); i++) {
                    // getJSONObject throws when an element is not an object; the catch below then
                    // ends parsing, keeping the entries added so far.
                    JSONObject guidanceObject = guidanceArray.getJSONObject(i);
                    String color = guidanceObject.optString("color");
                    // Missing numeric keys read as 0.
                    int length = guidanceObject.optInt("length");
                    int local = guidanceObject.optInt("local");
                    ActionInfo<String> actionInfo = MessageHelper.parseActionInfo(guidanceObject);
                    Guidance guidance = new Guidance();
                    guidance.setColor(color);
                    guidance.setLength(length);
                    guidance.setLocal(local);
                    guidance.setActionInfo(actionInfo);
                    guidances.add(guidance);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<Guidance> getGuidances() {
        return guidances;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go in as content then guidances; the Parcel constructor must read them in that
        // same order.
        dest.writeString(this.content);
        dest.writeTypedList(this.guidances);
    }

    protected HintMessage(Parcel in) {
        this.content = in.readString();
        this.guidances = in.createTypedArrayList(Guidance.CREATOR);
    }


    public static final Creator<HintMessage> CREATOR = new Creator<HintMessage>() {
        @Override
        public HintMessage createFromParcel(Parcel source) {
            return new HintMessage(source);
        }

        @Override
        public HintMessage[] newArray(int size) {
            return new HintMessage[size];
        }
    };
}
