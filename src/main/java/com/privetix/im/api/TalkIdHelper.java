/*
 * Maps the fixed conversation ids of built-in chat entries to display data, and classifies ids.
 * buildTalkExtra, getTalkName and getTalkIconRes each switch on the same id strings to produce a
 * TalkExtraEntity, a nickname or a drawable. The is-methods answer membership questions and keep
 * no shared state. The id lists differ: nine ids count as known, eight as default (1000008 is left
 * out), and the name and icon lookups have no case for 10000000006. Group ids are recognized by a
 * numeric range rather than a fixed list.
 */
package com.privetix.im.api;

import android.text.TextUtils;

import com.privetix.im.R;
import com.privetix.im.data.entity.TalkExtraEntity;
import com.privetix.skeleton.utils.StringUtil;

public class TalkIdHelper {

    /**
     * 根据聊天的Id构造talk信息
     */
    public static TalkExtraEntity buildTalkExtra(String talkId) {
        TalkExtraEntity talkExtra = new TalkExtraEntity();
        talkExtra.setTargetId(talkId);
        talkExtra.setImgUrl("");
        String name = "";
        // talkId must be non-null, because switching on a null String throws NullPointerException.
        // Any id outside the nine cases returns null before the nickname is set, so callers get
        // either a named entity or null.
        switch (talkId) {
            case "1000005":
                name = "星院客服";
                break;
            case "1000001":
                name = "系统消息";
                break;
            case "1000002":
                name = "订单消息";
                break;
            case "1000003":
                name = "互动消息";
                break;
            case "1000004":
                name = "访客通知";
                break;
            case "10000000006":
                name = "活动小助手";
                break;
            case "1000006":
                name = "我的客户";
                break;
            case "1000007":
                name = "我的导师";
                break;
            case "1000008":
                name = "公会消息";
                break;
            default:
                return null;//不支持的moudles
        }
        talkExtra.setNickname(name);
        return talkExtra;
    }

    /**
     * 是否客服
     */
    public static boolean isCustomerService(String targetId) {
        // With the literal on the left of equals, a null targetId simply gives false.
        if ("1000005".equals(targetId)) {
            return true;
        }
        return false;
    }

    /***
     * 是否已经支持的talkId
     */
    public static boolean isKnownTalkId(String talkId) {
        // Empty or null ids are rejected before the switch, which would otherwise throw on null.
        // The accepted set matches buildTalkExtra exactly, so for a non-null id this is true
        // precisely when buildTalkExtra returns non-null.
        if (TextUtils.isEmpty(talkId)) {
            return false;
        }
        switch (talkId) {
            case "1000005":
            case "1000001":
            case "1000002":
            case "1000003":
            case "1000004":
            case "10000000006":
            case "1000006":
            case "1000007":
            case "1000008":
                return true;
            default:
                return false;
        }
    }

    /***
     * 是否是系统默认列的id
     */
    public static boolean isDefaultTalkId(String talkId) {
        if (TextUtils.isEmpty(talkId)) {
            return false;
        }
        // Same cases as isKnownTalkId, except that 1000008 falls to default and gives false.
        switch (talkId) {
            case "1000005":
            case "1000001":
            case "1000002":
            case "1000003":
            case "1000004":
            case "10000000006":
            case "1000006":
            case "1000007":
                return true;
            default:
                return false;
        }
    }

    /**
     * id在1010000与1100000之间（不含两端）
     */
    public static boolean isGroupId(String targetID) {
        // Text that cannot be turned into a number yields the fallback 0, which lies outside the
        // range and so gives false. For example, 1050000 is true, while 1010000 and 1100000
        // themselves are false, as is 1000005.
        int id = StringUtil.parseIntOrDefault(targetID, 0);
        return id > 1010000 && id < 1100000;
    }

    /**
     * 是否是系统消息
     */
    public static boolean isSystemMessage(String targetId) {
        // TextUtils.equals handles null, so a null id gives false here and in the similar checks
        // below.
        return TextUtils.equals(targetId, "1000001");
    }

    /**
     * 是否是订单消息
     */
    public static boolean isOrderMessage(String targetId) {
        return TextUtils.equals(targetId, "1000002");
    }

    /**
     * 是否是互动消息
     */
    public static boolean isInteractiveMessage(String targetId) {
        return TextUtils.equals(targetId, "1000003");
    }

    /**
     * 是否是我的客户或者导师
     */
    public static boolean isCustomerOrTutor(String targetId) {
        return TextUtils.equals(targetId, "1000006") || TextUtils.equals(targetId, "1000007");
    }

    /**
     * 获取聊天名字
     */
    public static String getTalkName(String targetId) {
        String name = "";
        // A null targetId throws from the switch. Unknown ids, including 10000000006, come back as
        // the empty string.
        switch (targetId) {
            case "1000005":
                name = "星院客服";
                break;
            case "1000001":
                name = "系统消息";
                break;
            case "1000002":
                name = "订单消息";
                break;
            case "1000003":
                name = "互动消息";
                break;
            case "1000004":
                name = "访客通知";
                break;
            case "1000006":
                name = "我的客户";
                break;
            case "1000007":
                name = "我的导师";
                break;
            case "1000008":
                name = "公会消息";
                break;
            default:
                return name;//不支持的moudles
        }
        return name;
    }

    /**
     * 获取对应类型的图标
     */
    public static int getTalkIconRes(String targetId) {
        int iconId;
        // Unknown ids, including 10000000006, fall back to base_user_icon, so any non-null input
        // gets a drawable.
        switch (targetId) {
            case "1000005":
                iconId = R.drawable.im_icon_cs_img;
                break;
            case "1000001":
                iconId = R.drawable.im_icon_system;
                break;
            case "1000002":
                iconId = R.drawable.im_icon_order_common;
                break;
            case "1000003":
                iconId = R.drawable.im_icon_interactive;
                break;
            case "1000004":
                iconId = R.drawable.im_icon_browse;
                break;
            case "1000006":
                iconId = R.drawable.im_icon_my_customer;
                break;
            case "1000007":
                iconId = R.drawable.im_icon_my_tutor;
                break;
            case "1000008":
                iconId = R.drawable.im_icon_guild;
                break;
            default:
                iconId = R.drawable.base_user_icon;//不支持的moudles
                break;
        }
        return iconId;
    }
}
