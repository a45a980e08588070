/*
 * Default message resolver that writes messages into per-talk tables and reads them back. Insert
 * and update both find the other party with getTargetId, ask the talk service for the talk info
 * and its table name, and resolve a TalkTarget. They then write toContentValues output to the
 * current user's database. Reads select every column plus rowid and turn each row into its
 * registered subclass through parseMessages.
 */
package im.coco.sdk.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.valnetec.base.log.Logger2;

import java.util.ArrayList;
import java.util.List;

import im.coco.sdk.CocoSdk;
import im.coco.sdk.messaging.IMDatabase;
import im.coco.sdk.messaging.IdGenerator;
import im.coco.sdk.talk.TalkDao;
import im.coco.sdk.talk.TalkInfo2;
import im.coco.sdk.talk.TalkTarget;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认MessageResolver
 */
public class CocoMessageResolver implements MessageResolver {

    private final IdGenerator idGenerator = new IdGenerator();

    @Override
    public JSONObject normalizeJson(int messageType, JSONObject json) {
        if (json == null) {
            return null;
        }
        // Only JSON marked with type -1 is normalized; any other type is returned as given.
        if (messageType == -1) {
            //标准化JSON
            try {
                // Copies long-form keys onto the short keys that fromJson reads, overwriting any
                // short keys already present. Missing long keys give -1 for "t", empty strings, 0,
                // or NaN for the coordinates. If a put throws, the error is printed and the keys
                // after it are left as they were.
                int standardMessageType = json.optInt("messageType", -1);
                json.put("t", standardMessageType);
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
    public long updateMessage(CocoMessage message, long rowId) {
        // Returns -1 without touching the database for a null message, a non-positive rowId, an
        // empty target or an unresolved TalkTarget; otherwise returns the update result.
        if (message == null || rowId <= 0) {
            return -1;
        }
        String targetId = getTargetId(message);
        if (TextUtils.isEmpty(targetId)) {
            return -1;
        }
        long result = -1;
        TalkInfo2 talkInfo = CocoSdk.getTalkService().typeOf(message);
        String tableName = talkInfo.getTableName();

        TalkTarget talkTarget = CocoSdk.getTalkService().resolveTarget(targetId, talkInfo);
        if (talkTarget != null) {
            // The talk id column is filled from talkTarget.unreadCount.
            ContentValues values = message.toContentValues(talkTarget.unreadCount);
            IMDatabase db = IMDatabase.forCurrentUser();
            // The row is matched by SQLite rowid, not by messageId.
            result = db.update(tableName, values, "rowid = ?", new String[]{String.valueOf(rowId)});
        }

        return result;
    }


    @Override
    public String generateMessageId(CocoMessage message) {
        // The message argument is not used; each call takes the next id from this resolver's own
        // generator.
        return String.valueOf(idGenerator.nextId());
    }

    @Override
    public String getTargetId(CocoMessage message) {
        String targetId;
        CocoMessage.Category category = message.getCategory();
        boolean isIoInput = message.isIoInput();
        // Group messages target the conversation, and all others target the other party. For
        // example, an incoming chat from u1 to u2 targets u1, and an outgoing one targets u2.
        switch (category) {
            case GROUP:
                targetId = message.getConversationId();
                break;
            default:
                targetId = isIoInput ? message.getSenderId() : message.getReceiverId();
        }
        // Null becomes "", so callers test the result with TextUtils.isEmpty.
        return targetId == null ? "" : targetId;
    }

    @Override
    public long insertMessage(CocoMessage message) {
        long result = -1;
        String targetId = getTargetId(message);
        // An empty target is logged and -1 is returned before any service or database call.
        if (TextUtils.isEmpty(targetId)) {
            Logger2.error("CocoMessageResolver", "insertMessageToDatabase(),targetId error ! targetId is empty ! message = " + message.toString());
            return result;
        }
        TalkDao service = CocoSdk.getTalkService();
        //确定talkId
        TalkInfo2 talkInfo = service.typeOf(message);
        TalkTarget talkTarget = service.resolveTarget(targetId, talkInfo);

        if (talkTarget != null) {
            String tableName = talkInfo.getTableName();
            IMDatabase db = IMDatabase.forCurrentUser();
            ContentValues values = message.toContentValues(talkTarget.unreadCount);
            // insert returns the new row id, or -1 on failure, which is logged and passed back.
            result = db.insert(tableName, null, values);
            if (result <= 0) {
                Logger2.error("CocoMessageResolver", String.format("insertMessageToDatabase(),message insert error ! result = %s,tableName = %s,values = %s", result, tableName, String.valueOf(values)));
            }
            return result;
        } else {
            // A target with no TalkTarget is logged and reported as -1.
            Logger2.error("CocoMessageResolver", String.format("insertMessageToDatabase(),talkId error! talkId = %s,targetId = %s,message = %s", -1, targetId, message.toString()));
            return result;
        }
    }


    @Override
    public long findRowId(TalkInfo2 talkInfo, String messageId) {
        long rowId = -1;
        // Only the first matching row is read; -1 means no matching row or a null cursor.
        String sql = String.format("SELECT %s FROM %s WHERE %s = ? ", "rowid", talkInfo.getTableName(), MessageTable.messageId.label);
        Cursor cursor = IMDatabase.forCurrentUser().rawQuery(sql, new String[]{messageId});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    rowId = cursor.getLong(cursor.getColumnIndex("rowid"));
                }
            } finally {
                // Closed in finally so the cursor is released even if reading throws.
                cursor.close();
            }
        }
        return rowId;
    }


    @Override
    public CocoMessage findLatestMessage(TalkInfo2 talkInfo, int talkId) {
        // Selects every column plus rowid so readCursor can read by column code and find rowid by
        // name; rows are ordered newest first and only one is returned.
        String sql = String.format("SELECT *,%s FROM %s WHERE %s = ? ORDER BY %s DESC LIMIT 1"
                , "rowid", talkInfo.getTableName(), MessageTable.talkId.label, MessageTable.timestamp);
        String[] selectionArgs = new String[]{String.valueOf(talkId)};

        Cursor cursor = IMDatabase.forCurrentUser().rawQuery(sql, selectionArgs);
        List<CocoMessage> messages = CocoMessageResolver.parseMessages(cursor);
        // Null when the talk has no rows or its only row could not be instantiated.
        return messages != null && messages.size() > 0 ? messages.get(0) : null;
    }

    /**
     * 将cursor转为messages，无法实例化的消息将被跳过，cursor使用后会被关闭
     *
     * @param cursor 需包含消息表的全部字段
     */
    public static List<CocoMessage> parseMessages(Cursor cursor) {
        // A null or closed cursor gives an empty list, not null.
        if (cursor == null || cursor.isClosed()) {
            return new ArrayList<>(0);
        }
        List<CocoMessage> messages = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                int messageType = cursor.getInt(MessageTable.messageType.code);
                try {
                    // create picks the subclass registered for the row's type; rows that fail
                    // reflection are skipped with a printed stack trace.
                    CocoMessage message = CocoMessage.create(messageType);
                    message.readCursor(cursor);
                    messages.add(message);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            // Closed in finally, so the caller must not use the cursor afterwards.
            cursor.close();
        }
        return messages;
    }


}
