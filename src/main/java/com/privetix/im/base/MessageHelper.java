/*
 * Static helpers for IM messages. createMessage builds a new outgoing user message of a numeric
 * type. getMessageText turns a message into one line of display text chosen by its numeric type.
 * parseActionInfo reads an optional action block out of a JSON object. The helpers keep no state
 * and are independent of one another, except that getMessageText passes browse messages to
 * getBrowseText. HintSuccessAction uses createMessage to build its daily hint.
 */
package com.privetix.im.base;

import com.privetix.im.R;
import com.privetix.im.base.message.BrowseMessage;
import com.privetix.im.base.message.ChatOrderMessage;
import com.privetix.im.base.message.GuildInviteMessage;
import com.privetix.im.base.message.HintMessage;
import com.privetix.im.base.message.OrderMessage;
import com.privetix.im.base.message.ServiceMessage;
import com.privetix.im.base.message.SystemMessage;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.im.entity.ActionInfo;

import im.coco.sdk.CocoSdk;
import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.message.UnknownMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageHelper {

    /**
     * The talk id is used as both the conversation id and the receiver id, and the timestamp is
     * the current clock. The message id is generated only after the instance exists, because
     * generateMessageId takes the message itself. Status starts at 1, and callers such as
     * HintSuccessAction overwrite it afterwards.
     */
    public static CocoMessage createMessage(CocoMessage.Typed typed,
                                            int type,
                                            String talkId,
                                            String senderId) {
        try {
            CocoMessage message = (CocoMessage) CocoMessage.classForType(type).newInstance();
            message.setMessageId(CocoSdk.getMessageFactory().generateMessageId(message));
            message.setConversationId(talkId);
            message.setIoInput(false);
            message.setStatus(1);
            message.setCategory(CocoMessage.Category.USER);
            message.setTyped(typed);
            message.setReceiverId(talkId);
            message.setSenderId(senderId);
            message.setTimestamp(System.currentTimeMillis());
            return message;
        } catch (IllegalAccessException | InstantiationException e) {
            // If the class for the type cannot be instantiated, the stack trace is printed and a
            // bare UnknownMessage is returned. Callers get no exception, but none of the fields
            // above are set.
            e.printStackTrace();
            return new UnknownMessage();
        }
    }

    /**
     * Each case casts the message to the class its type maps to, so a message whose class does not
     * match its type throws ClassCastException. The types grouped with 1007 return the raw message
     * data. An unlisted type such as 7777 yields the localized unsupported hint formatted with
     * 7777.
     */
    public static CharSequence getMessageText(int type, CocoMessage message) {
        switch (type) {
            case 1001:
            case 5001:
                return ((HintMessage) message).getContent();
            case 1007:
            case 1008:
            case 1009:
            case 1500:
            case 4002:
            case 90003:
                return message.getMessageData();
            case 1013:
                return getBrowseText((BrowseMessage) message);
            case 1100:
            case 1300:
                return ((SystemMessage) message).getTitle();
            case 1200:
                return ((OrderMessage) message).getTitle();
            case 1350:
                return ((GuildInviteMessage) message).getContent();
            case 2100:
                return ((ServiceMessage) message).getContent();
            case 2500:
                return ((ChatOrderMessage) message).getTitle();
            default:
                return String.format(SkeletonLocator.getContext().getString(R.string
                        .im_message_nonsupport_hint), type);
        }
    }

    /**
     * Joins the sender's nickname and the content with a single space: nickname "Ann" and content
     * "liked this" give "Ann liked this".
     */
    private static String getBrowseText(BrowseMessage message) {
        String content = message.getContent();
        return message.getUser().nickname.concat(" ").concat(content);
    }

    /**
     * Returns null when j has no "actionInfo" object. Otherwise action falls back to -1 when it is
     * absent or not numeric, and data is read with optString, so a missing field gives its default
     * instead of null.
     */
    public static ActionInfo<String> parseActionInfo(JSONObject j) throws JSONException {
        ActionInfo<String> info = null;
        JSONObject jJSON = j.optJSONObject("actionInfo");

        if (jJSON != null) {
            int action = jJSON.optInt("action", -1);
            String data = jJSON.optString("data");
            info = new ActionInfo<>();
            info.setAction(action);
            info.setData(data);
        }

        return info;
    }
}
