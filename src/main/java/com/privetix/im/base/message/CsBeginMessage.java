/*
 * Message that, besides the base JSON fields, keeps the sender uid read from the "s_uid" key.
 */
package com.privetix.im.base.message;

import com.valnetec.base.utils.JsonUtils;

import im.coco.sdk.message.CocoMessage;

import org.json.JSONObject;

public class CsBeginMessage extends CocoMessage {
    private String senderUid;

    @Override
    public void fromJson(JSONObject jsonObject) {
        super.fromJson(jsonObject);
        // A missing key leaves senderUid null.
        senderUid = JsonUtils.getStringOrDefault(jsonObject, "s_uid", (String) null);
    }

    public String getSenderUid() {
        return senderUid;
    }
}
