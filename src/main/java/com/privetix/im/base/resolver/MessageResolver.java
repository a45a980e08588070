/*
 * Storage hooks for the messaging SDK: normalizes legacy JSON, issues message ids, picks each
 * message's conversation target, and inserts, updates and reads message rows in the current user's
 * database. Insert and update resolve the target with getTargetId, then ask the talk service for
 * the table and TalkTarget; an empty target or unresolved TalkTarget gives -1. Reads go through
 * parseMessages.
 */
package com.privetix.im.base.resolver;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.valnetec.base.log.Logger2;

import im.coco.sdk.CocoSdk;
import im.coco.sdk.messaging.IMDatabase;
import im.coco.sdk.messaging.IdGenerator;
import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.message.IMessageResolver;
import im.coco.sdk.message.MessageTable;
import im.coco.sdk.talk.TalkDao;
import im.coco.sdk.talk.TalkInfo2;
import im.coco.sdk.talk.TalkTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageResolver implements IMessageResolver {
    /**
     * One generator per resolver, shared by all generateMessageId calls on it.
     */
    private final IdGenerator idGenerator = new IdGenerator();

    @Override
    public JSONObject normalizeJson(int msgType, JSONObject json) {
        if (json == null) {
            return null;
        }
        // 兼容老数据类型
        if (msgType == -1) {
            try {
                json.put("t", json.optInt("messageType", -1));
                json.put("i", json.optString("messageId"));
                json.put("f", json.optString("messageFrom"));
                json.put("th", json.optString("thumbnailUrl"));
                json.put("l", json.optLong("fileLength"));
                json.put("n", json.optString("fileName"));
                json.put("s", json.optInt("seconds"));
                json.put("w", json.optInt("width"));
                json.put("h", json.optInt("height"));
                json.put("lo", json.optDouble("longitude"));
                json.put("la", json.optDouble("latitude"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    @Override
    public String generateMessageId(CocoMessage message) {
        try {
            // Ids are normally the generator's number as decimal text; if nextId throws, a random
            // UUID string is used, so ids are not always numeric.
            return String.valueOf(idGenerator.nextId());
        } catch (Exception e) {
            e.printStackTrace();
            return UUID.randomUUID().toString();
        }
    }

    @Override
    public String getTargetId(CocoMessage message) {
        CocoMessage.Category category = message.getCategory();
        CocoMessage.Typed typed = message.getTyped();
        boolean isIoInput = message.isIoInput();
        String targetId = null;
        // For chat messages, a group uses its conversation id; any other category uses the sender
        // when isIoInput is true and the receiver otherwise.
        if (typed == CocoMessage.Typed.CHAT) {
            switch (category) {
                case GROUP:
                    targetId = message.getConversationId();
                    break;
                default:
                    targetId = isIoInput ? message.getSenderId() : message.getReceiverId();
                    break;
            }
        } else if (typed == CocoMessage.Typed.CS) {
            // Every CS message maps to this one fixed target id.
            targetId = "1000005";
        }

        // Other message kinds, or null ids, end as an empty string, so callers test with
        // TextUtils.isEmpty rather than for null.
        if (targetId == null) {
            targetId = "";
        }
        return targetId;
    }

    @Override
    public long insertMessage(CocoMessage message) {
        final String targetId = getTargetId(message);
        if (!TextUtils.isEmpty(targetId)) {
            TalkDao talkService = CocoSdk.getTalkService();
            // typeOf picks the talk kind whose table receives the row, and resolveTarget must
            // succeed before anything is written; its unread count goes into the row values.
            final TalkInfo2 talkInfo2 = talkService.typeOf(message);
            TalkTarget talkTarget = talkService.resolveTarget(targetId, talkInfo2);
            if (talkTarget != null) {
                // 保存到相应的聊天类型的表中
                String tableName = talkInfo2.getTableName();
                IMDatabase imDatabase = IMDatabase.forCurrentUser();
                final ContentValues contentValues = message.toContentValues(talkTarget.unreadCount);
                final long result = imDatabase.insert(tableName, null, contentValues);
                // A failed insert is logged but its result is still returned, so callers see the
                // non-positive value.
                if (result <= 0) {
                    Logger2.error("ImMessageResolver",
                            String.format("insertMessageToDatabase(),message insert error ! result = %s,tableName = %s,values = %s",
                                    result, tableName, String.valueOf(contentValues)));
                }
                return result;
            } else {
                Logger2.error("ImMessageResolver", String.format("insertMessageToDatabase(),talkId error! talkId = %s,targetId = %s,message = %s", -1, targetId, message.toString()));
                return -1;
            }
        } else {
            Logger2.error("ImMessageResolver", "insertMessageToDatabase(),targetId error ! targetId is empty ! message = " + message.toString());
            return -1;
        }
    }

    @Override
    public long updateMessage(CocoMessage message, long rowId) {
        if (message == null) return -1;
        long result = -1;
        final String targetId = getTargetId(message);
        if (!TextUtils.isEmpty(targetId)) {
            TalkInfo2 talkInfo2 = CocoSdk.getTalkService().typeOf(message);
            String tableName = talkInfo2.getTableName();

            TalkTarget talkTarget = CocoSdk.getTalkService().resolveTarget(targetId, talkInfo2);
            if (talkTarget != null) {
                ContentValues contentValues = message.toContentValues(talkTarget.unreadCount);
                IMDatabase imDatabase = IMDatabase.forCurrentUser();
                // Without a known row id, the row is matched by message type plus message id, then
                // its rowid is looked up by message id; e.g. rowId 0, one row updated, lookup
                // finds 42, so 42 is returned.
                if (rowId <= 0) {
                    result = imDatabase.update(tableName, contentValues,
                            String.format("%s = ? AND %s = ?", MessageTable.messageType.label, MessageTable.messageId.label),
                            new String[]{String.valueOf(message.getMessageType()), message.getMessageId()});
                    if (result > 0) {
                        rowId = findRowId(talkInfo2, message.getMessageId());
                    }
                } else {
                    // With a positive rowId the row is addressed directly and that same rowId is
                    // returned on success.
                    result = imDatabase.update(tableName, contentValues, "rowid = ?", new String[]{String.valueOf(rowId)});
                }
            }
        }
        // Zero updated rows, a skipped update or a failed lookup all give -1.
        return result > 0 ? rowId : -1;
    }

    @Override
    public long findRowId(TalkInfo2 talkInfo2, String messageId) {
        // Returns the rowid of the first row with this message id, or -1 when none matches or no
        // cursor comes back; a returned cursor is closed in the finally block.
        final Cursor cursor = IMDatabase.forCurrentUser().rawQuery(String.format("SELECT %s FROM %s WHERE %s = ? ", "rowid", talkInfo2.getTableName(), MessageTable.messageId.label), new String[]{String.valueOf(messageId)});
        if (cursor != null) {
            try {
                return cursor.moveToFirst() ? cursor.getLong(cursor.getColumnIndex("rowid")) : -1;
            } finally {
                cursor.close();
            }
        }
        return -1;
    }

    @Override
    public CocoMessage findLatestMessage(TalkInfo2 talkInfo2, int talkId) {
        final IMDatabase imDatabase = IMDatabase.forCurrentUser();
        // Picks the single row of this talk with the highest messageVersion; rowid is selected
        // explicitly because SELECT * does not include it.
        final Cursor cursor = imDatabase.rawQuery(String.format("SELECT *,%s FROM %s WHERE %s = ? ORDER BY %s DESC LIMIT 1",
                "rowid", talkInfo2.getTableName(), MessageTable.talkId.label, MessageTable.messageVersion.label), new String[]{String.valueOf(talkId)});
        List<CocoMessage> cocoMessages = parseMessages(cursor);
        // LIMIT 1 gives at most one row, so the reversal in parseMessages has no effect here; an
        // empty result gives null.
        if (cocoMessages != null && cocoMessages.size() > 0) {
            return cocoMessages.get(0);
        } else {
            return null;
        }
    }

    /**
     * @param cursor 读取后会被关闭
     * @return 顺序与游标顺序相反
     */

    public static List<CocoMessage> parseMessages(Cursor cursor) {
        // A null or already closed cursor yields a new empty list and is not touched.
        if (cursor == null || cursor.isClosed())
            return new ArrayList<>(0);
        List<CocoMessage> messages = new ArrayList<>();
        try {
            CocoMessage m;
            while (cursor.moveToNext()) {
                // The type column, read at the index MessageTable.messageType.code, decides which
                // message subclass CocoMessage.create instantiates before the row is read into it.
                int messageType = cursor.getInt(MessageTable.messageType.code);
                try {
                    m = CocoMessage.create(messageType);
                    m.readCursor(cursor);
                    // Inserting at index 0 reverses the rows: cursor rows A, B, C give [C, B, A].
                    messages.add(0, m);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            cursor.close();
        }
        return messages;
    }

}
