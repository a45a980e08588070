/*
 * Converts between CocoMessage objects and the map payloads exchanged with the server. Serializing
 * wraps a content map in an outer map with category, msgtype, receiver and a save flag. The
 * content map holds data, a short type label, a versioned JSON extra and, for files, URLs. Parsing
 * reads msgtype and category and picks a content parser by msgtype. That parser builds the
 * concrete message from the extra JSON through the SDK's resolver and CocoMessage's type registry.
 * Header fields are then set on the result, and anything unparsable becomes an UnknownMessage
 * instead of null.
 */
package im.coco.sdk.messaging;

import android.text.TextUtils;

import com.valnetec.base.log.Logger2;
import com.valnetec.net.codec.MessageUtil;

import im.coco.sdk.CocoSdk;
import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.message.FileMessage;
import im.coco.sdk.message.MessageResolver;
import im.coco.sdk.message.UnknownMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class DefaultMessagePacker implements MessageConverter {

    @Override
    public CocoMessage parse(Object obj) {
        // The raw cast means an argument that is not a Map fails here with ClassCastException.
        return parseMap((Map) obj);
    }

    @Override
    public Object serialize(CocoMessage message, boolean save) {
        return toPayloadMap(message,save);
    }

    /**
     * save goes out as the integer 1 or 0 rather than a boolean.
     */
    public Map toPayloadMap(CocoMessage message,boolean save) {
        Map map = new HashMap();

        map.put("content", toContentMap(message));
        // Enum names are lowercased, so Category.GROUP is sent as "group"; buildMessage reads them
        // back through Category.from and Typed.from.
        map.put("category", message.getCategory().name().toLowerCase());
        map.put("msgtype",message.getTyped().name().toLowerCase());
        map.put("recverid", message.getReceiverId());
        map.put("save", save?1:0);

        return map;
    }


    /**
     * 构造消息体里面的content的Map
     *
     * @param message CocoMessage Object
     * @return content 的 Map，message 为 null 时返回 null
     */
    private static Map toContentMap(CocoMessage message) {
        if (message != null) {
            Map contentMap = new HashMap();
            contentMap.put("data", message.getMessageData());
            String type;
            // Only message types 0 and 1 get their own labels; any other type, for example 5, is
            // sent as "other".
            switch (message.getMessageType()) {
                case 0:
                    type = "txt";
                    break;
                case 1:
                    type = "img";
                    break;
                default:
                    type = "other";
                    break;
            }
            contentMap.put("type",type);

            //toJson
            try {
                // The "v" field marks the extra's format; the parsers read it with optInt and pass
                // it to normalizeJson. On JSONException the content map is sent without an extra
                // key.
                JSONObject jsonObject = message.toJson();
                jsonObject.put("v",1);
                contentMap.put("extra",jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // File URLs travel beside the extra JSON, and both parsers read them back from the
            // same small_url and big_url keys.
            if (message instanceof FileMessage) {
                FileMessage fileMessage = (FileMessage) message;
                contentMap.put("small_url", fileMessage.getThumbnailUrl());
                contentMap.put("big_url", fileMessage.getMessageUrl());
            }
            return contentMap;
        }
        return null;
    }

    public CocoMessage parseMap(Map map) {
        return buildMessage(map);
    }

    private static CocoMessage buildMessage(Map map) {
        // A null map returns early, so none of the header fields below are set on that
        // UnknownMessage.
        if (map == null) {
            return new UnknownMessage();
        }
        CocoMessage msg = null;
        CocoMessage.Typed typed = CocoMessage.Typed.from(MessageUtil.getString(map, "msgtype"));
        CocoMessage.Category category = CocoMessage.Category.from(MessageUtil.getString(map, "category"));

        Map objectMap = MessageUtil.getMap(map, "content");
        // A missing content map, or a msgtype other than CHAT, CS or APPSVR, ends as an
        // UnknownMessage that still receives the header fields below.
        if (objectMap != null) {
            if (typed == CocoMessage.Typed.CHAT) {
                msg = parseChatContent(category, objectMap);
            } else if (typed == CocoMessage.Typed.CS) {
                msg = parseChatContent(category, objectMap);
            } else if (typed == CocoMessage.Typed.APPSVR) {
                msg = parseAppServerContent(category, objectMap);
            }
        }
        if (msg == null) {
            msg = new UnknownMessage();
        }
        //time
        long time = MessageUtil.getLong(map, "time") * 1000;

        // 秒转为毫秒后补上本地时间的毫秒部分；没有时间时使用本地时间
        if (time <= 0) {
            time = System.currentTimeMillis();
        }else{
            // Example: a server time of 100 seconds becomes 100000 ms; if the local clock's
            // millisecond part is 437, the stored timestamp is 100437.
            time = time + System.currentTimeMillis()%1000;
        }
        msg.setTimestamp(time);
        msg.setSenderId(MessageUtil.getString(map, "senderid"));
        msg.setReceiverId(MessageUtil.getString(map, "recverid"));
        // -1 stands for a missing version or obj_version field.
        msg.setMessageVersion(MessageUtil.getIntOrDefault(map, "version",-1));
        msg.setObjVersion(MessageUtil.getIntOrDefault(map, "obj_version",-1));
        msg.setTyped(typed);
        msg.setCategory(category);
        return msg;
    }

    /**
     * Builds the concrete message from the extra JSON. normalizeJson runs first, so the type
     * lookup and fromJson both see the normalized form. Returns null when extra is empty. A
     * JSONException is logged and whatever msg held at that moment is returned. Instantiation
     * failures are rethrown as UnsupportedOperationException naming the type and class.
     */
    private static CocoMessage parseChatContent(CocoMessage.Category category, Map objectMap) {
        String extra = MessageUtil.getString(objectMap, "extra");
        CocoMessage msg = null;
        if (!TextUtils.isEmpty(extra)) {
            int messageType = -1;
            Class clazz = null;
            try {

                JSONObject jsonObject = new JSONObject(extra);
                int version = jsonObject.optInt("v", -1);
                // Needs CocoSdk.initialize to have run, since the resolver comes from its copied
                // config.
                MessageResolver messageResolver = CocoSdk.getMessageFactory();
                JSONObject fixedJson = messageResolver.normalizeJson(version,jsonObject);
                messageType = CocoMessage.typeFromJson(fixedJson); //服务端的vint 转对应类型

                // clazz is looked up only so that the exception messages below can name it.
                clazz = CocoMessage.classForType(messageType);

                msg = CocoMessage.create(messageType);
                msg.fromJson(fixedJson);
                msg.setMessageData(MessageUtil.getString(objectMap, "data"));
                // Only group messages take a conversation id, from the groupid key; other
                // categories leave it unset here.
                if (category == CocoMessage.Category.GROUP) {
                    msg.setConversationId(MessageUtil.getString(objectMap, "groupid"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Logger2.error("DefaultMessagePacker", "parseMessageWithContentMap(),JSONException msg = " + e.getMessage());
            } catch (InstantiationException e) {
                e.printStackTrace();
                throw new UnsupportedOperationException("InstantiationException," + e.getMessage() + " ,Please check the no arguments constructor! messageType = " + messageType + ",clazz = " + clazz);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                throw new UnsupportedOperationException("IllegalAccessException," + e.getMessage() + " ,Please check the no arguments constructor! messageType = " + messageType + ",clazz = " + clazz);
            }
        }

        // Applied whenever a FileMessage instance was created, even if fromJson failed partway
        // through.
        if (msg instanceof FileMessage) {
            FileMessage fileMessage = (FileMessage) msg;
            fileMessage.setMessageUrl(MessageUtil.getString(objectMap, "big_url"));
            fileMessage.setThumbnailUrl(MessageUtil.getString(objectMap, "small_url"));
        }
        return msg;
    }

    /**
     * Repeats parseChatContent step for step; buildMessage selects this version for APPSVR and the
     * other for CHAT and CS.
     */
    private static CocoMessage parseAppServerContent(CocoMessage.Category category,Map objectMap) {
        String extra = MessageUtil.getString(objectMap, "extra");
        CocoMessage msg = null;
        if (!TextUtils.isEmpty(extra)) {
            int messageType = -1;
            Class clazz = null;
            try {

                JSONObject jsonObject = new JSONObject(extra);
                int version = jsonObject.optInt("v", -1);
                MessageResolver messageResolver = CocoSdk.getMessageFactory();
                JSONObject fixedJson = messageResolver.normalizeJson(version,jsonObject);
                messageType = CocoMessage.typeFromJson(fixedJson); //服务端的vint 转对应类型

                clazz = CocoMessage.classForType(messageType);

                msg = CocoMessage.create(messageType);
                msg.fromJson(fixedJson);
                msg.setMessageData(MessageUtil.getString(objectMap, "data"));
                if (category == CocoMessage.Category.GROUP) {
                    msg.setConversationId(MessageUtil.getString(objectMap, "groupid"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Logger2.error("DefaultMessagePacker", "parseMessageWithContentMap(),JSONException msg = " + e.getMessage());
            } catch (InstantiationException e) {
                e.printStackTrace();
                throw new UnsupportedOperationException("InstantiationException," + e.getMessage() + " ,Please check the no arguments constructor! messageType = " + messageType + ",clazz = " + clazz);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                throw new UnsupportedOperationException("IllegalAccessException," + e.getMessage() + " ,Please check the no arguments constructor! messageType = " + messageType + ",clazz = " + clazz);
            }
        }

        if (msg instanceof FileMessage) {
            FileMessage fileMessage = (FileMessage) msg;
            fileMessage.setMessageUrl(MessageUtil.getString(objectMap, "big_url"));
            fileMessage.setThumbnailUrl(MessageUtil.getString(objectMap, "small_url"));
        }
        return msg;
    }

}
