/*
 * Stores the talk list and drafts in SQLite, and each call opens the current user's database
 * through IMDatabase.forCurrentUser. insertTalk and updateTalk turn a message into a talk_list row
 * keyed by its target id. They record the talk type through TalkTable, derive a preview text with
 * buildBrief and set the unread count from whether the message is incoming. Reads go through
 * parseCursor, which maps columns by the fixed TalkRecordTable positions. The draft methods keep a
 * separate draft_list table of texts for each numeric talk id.
 */
package im.coco.sdk.talk;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import im.coco.sdk.CocoSdk;
import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.message.DraftTable;
import im.coco.sdk.messaging.IMDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * talk db helper
 */
public class TalkDaoImpl implements TalkDao {

    /**
     * Records the talk type for a target through TalkTable; insertTalk and updateTalk call this
     * before writing the row.
     */
    public final void setTalkType(String target, TalkInfo2 type) {
        TalkTable.setTalkType(IMDatabase.forCurrentUser(), target, type);
    }

    @Override
    public final TalkTarget resolveTarget(String talkProspectiveTarget, TalkInfo2 prospectiveTalkType) {
        // Delegates to TalkTable, using the current user's database.
        return TalkTable.resolveTarget(IMDatabase.forCurrentUser(), talkProspectiveTarget, prospectiveTalkType);
    }

    /**
     * Returns a one-line preview for the talk list and never returns null. Text (0) and type 103
     * use the message data as it is, and image (1) and audio (2) give an empty string. Location
     * (101) and file (102) use the data concatenated onto an empty string. Any other type, a null
     * message, or a null or empty result gives an empty string.
     */
    public CharSequence buildBrief(CocoMessage message) {
        CharSequence brief = "";
        if (message != null) {
            final int type = message.getMessageType();
            typeOf(message);
            switch (type) {
                case 0: // text
                    brief = message.getMessageData();
                    break;
                case 2: // audio
                    brief = "";
                    break;
                case 1: // image
                    brief = "";
                    break;
                case 101: // location
                    brief = "" + message.getMessageData();
                    break;
                case 102: // file
                    brief = "" + message.getMessageData();
                    break;
                case 103:
                    brief = message.getMessageData();
                    break;
            }
            if (brief != null && brief.length() != 0) {
                return brief;
            }
        }
        return "";
    }

    @Override
    public TalkInfo2 typeOf(CocoMessage message) {
        // Maps the message category to a talk type: GROUP and USER carry over, and every other
        // category becomes NONE. The message must not be null.
        TalkInfo2 type;
        switch (message.getCategory()) {
            case GROUP:
                type = TalkInfo2.GROUP;
                break;
            case USER:
                type = TalkInfo2.USER;
                break;
            default:
                type = TalkInfo2.NONE;
                break;
        }
        return type;
    }

    @Override
    public TalkInfo findTalk(String talkId) {
        // rowid is selected after * so parseCursor can find it by name while the table columns
        // keep their positions. Only the first matching row is returned, or null when no row
        // matches.
        Cursor cursor = IMDatabase.forCurrentUser().rawQuery(
                String.format("SELECT *,%s FROM %s WHERE %s = ?", "rowid", "talk_list", TalkRecordTable.talkId.label),
                new String[]{talkId});
        List<TalkInfo> talks = parseCursor(cursor);
        return talks != null && talks.size() > 0 ? talks.get(0) : null;
    }

    public long talkGroupOf(CocoMessage message) {
        return 1L;
    }

    @Override
    public boolean insertTalk(CocoMessage message, long msgRowId) {
        // A null message or a row id of 0 or less is refused before any database work.
        if (message == null) {
            return false;
        }

        if (msgRowId <= 0) {
            return false;
        }

        final ContentValues values = new ContentValues();
        // The target id from the message factory is the talk key, and the talk type is stored
        // through TalkTable before the row is written.
        final String targetId = CocoSdk.getMessageFactory().getTargetId(message);
        final TalkInfo2 type = typeOf(message);
        setTalkType(targetId, type);

        values.put(TalkRecordTable.talkId.label, targetId);
        values.put(TalkRecordTable.msgRowId.label, msgRowId);
        values.put(TalkRecordTable.type.label, type.getCode());
        // A new talk starts with one unread message when the message is incoming and with none
        // when it is outgoing.
        values.put(TalkRecordTable.unread.label, message.isIoInput() ? 1 : 0);
        values.put(TalkRecordTable.briefly.label, buildBrief(message).toString());
        values.put(TalkRecordTable.talkGroup.label, talkGroupOf(message));
        values.put(TalkRecordTable.updateTime.label, System.currentTimeMillis());
        values.put(TalkRecordTable.priority.label, 0);
        values.put(TalkRecordTable.remindMode.label, 0);
        values.put(TalkRecordTable.msgFlag.label, message.getStatus().getRawValue());

        // Any insert result other than -1 counts as success.
        return IMDatabase.forCurrentUser().insert("talk_list", null, values) != -1;
    }

    @Override
    public boolean updateTalk(CocoMessage message, long msgRowId) {
        if (message == null) {
            return false;
        }

        if (msgRowId <= 0) {
            return false;
        }

        // Writes the same values as insertTalk except priority and remind mode, which keep their
        // stored values.
        final ContentValues values = new ContentValues();
        final String targetId = CocoSdk.getMessageFactory().getTargetId(message);
        final TalkInfo2 type = typeOf(message);
        setTalkType(targetId, type);

        values.put(TalkRecordTable.talkId.label, targetId);
        values.put(TalkRecordTable.msgRowId.label, msgRowId);
        values.put(TalkRecordTable.type.label, type.getCode());
        values.put(TalkRecordTable.unread.label, message.isIoInput() ? 1 : 0);
        values.put(TalkRecordTable.briefly.label, buildBrief(message).toString());
        values.put(TalkRecordTable.talkGroup.label, talkGroupOf(message));
        values.put(TalkRecordTable.updateTime.label, System.currentTimeMillis());
        values.put(TalkRecordTable.msgFlag.label, message.getStatus().getRawValue());

        final IMDatabase imDatabase = IMDatabase.forCurrentUser();
        // For an incoming message, the stored unread count is read by its column position. When
        // that count is above 0 it becomes count + 1 (for example, 3 becomes 4). When it is 0, the
        // value 1 set above stays. Outgoing messages leave unread at 0.
        if (message.isIoInput()) {
            Cursor cursor = imDatabase.rawQuery(String.format(
                    "SELECT * FROM %s WHERE %s = ?",
                    "talk_list", TalkRecordTable.talkId.label), new String[]{targetId}
            );
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        final int acquaintance = cursor.getInt(TalkRecordTable.unread.code);
                        if (acquaintance > 0) {
                            values.put(TalkRecordTable.unread.label, acquaintance + 1);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        // Returns false when no talk_list row has this target id, because then no row is updated.
        return imDatabase.update("talk_list", values, talkIdClause, new String[]{targetId}) > 0;
    }

    @Override
    public boolean updateBriefly(String talkId, String briefly) {
        final IMDatabase imDatabase = IMDatabase.forCurrentUser();
        final ContentValues values = new ContentValues(1);
        // A null brief is stored as an empty string.
        values.put(TalkRecordTable.briefly.label, briefly != null ? briefly : "");
        return imDatabase.update("talk_list", values, talkIdClause, new String[]{talkId}) > 0;
    }

    @Override
    public boolean deleteTalk(String talkId) {
        // A null or empty id returns false without touching the database.
        if (TextUtils.isEmpty(talkId)) {
            return false;
        }
        IMDatabase database = IMDatabase.forCurrentUser();
        return database.delete("talk_list", talkIdClause, new String[]{talkId}) > 0;
    }

    @Override
    public boolean clearUnread(String talkId) {
        // Same as setUnread with a count of 0.
        return setUnread(talkId, 0);
    }

    @Override
    public boolean setUnread(String talkId, int count) {
        final IMDatabase imDatabase = IMDatabase.forCurrentUser();
        final ContentValues values = new ContentValues(1);
        values.put(TalkRecordTable.unread.label, count);
        return imDatabase.update("talk_list", values, talkIdClause, new String[]{talkId}) > 0;
    }

    @Override
    public boolean updateStatus(String targetId, int status) {
        final IMDatabase imDatabase = IMDatabase.forCurrentUser();
        final ContentValues values = new ContentValues(1);
        values.put(TalkRecordTable.status.label, status);
        return imDatabase.update("talk_list", values, talkIdClause, new String[]{targetId}) > 0;
    }

    /**
     * Converts every remaining row of a non-null, open cursor into a TalkInfo and closes the
     * cursor in the finally block, even on error. A null or already closed cursor gives an empty
     * list. Columns are read at their TalkRecordTable code positions, so the query must return the
     * talk_list columns first and in table order. The rowid column is looked up by name once, on
     * the first row, so the query must also select rowid, as findTalk does.
     */
    public static List<TalkInfo> parseCursor(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return new ArrayList<>(0);
        }
        List<TalkInfo> talkInfos = new ArrayList<>();
        int rowCol = -1;
        try {
            while (cursor.moveToNext()) {
                if (rowCol == -1) {
                    rowCol = cursor.getColumnIndex("rowid");
                }
                TalkInfo info = new TalkInfo();
                info.setTargetId(cursor.getString(TalkRecordTable.talkId.code));
                info.setMsgRowId(cursor.getLong(TalkRecordTable.msgRowId.code));
                info.setType(TalkInfo2.of(cursor.getInt(TalkRecordTable.type.code)));
                info.setPriority(cursor.getInt(TalkRecordTable.priority.code));
                info.setRemindMode(cursor.getInt(TalkRecordTable.remindMode.code));
                info.setUnread(cursor.getInt(TalkRecordTable.unread.code));
                info.setBriefly(cursor.getString(TalkRecordTable.briefly.code));
                info.setTalkGroup(cursor.getLong(TalkRecordTable.talkGroup.code));
                info.setExtraFlag(cursor.getInt(TalkRecordTable.extraFlag.code));
                info.setUpdateTime(cursor.getLong(TalkRecordTable.updateTime.code));
                // The raw flag integer is wrapped in a fresh MessageStatus.
                info.setMsgFlag(new CocoMessage.MessageStatus().setValue(cursor.getInt(TalkRecordTable.msgFlag.code)));
                info.setRowId(cursor.getLong(rowCol));
                talkInfos.add(info);
            }
        } finally {
            cursor.close();
        }
        return talkInfos;
    }

    @Override
    public long saveDraft(int talkId, String draft) {
        // A talk id of 0 or less returns -1 without writing anything.
        if (talkId <= 0) {
            return -1;
        }
        String x = draft;
        // A null draft is stored as an empty string.
        if (TextUtils.isEmpty(draft)) {
            x = "";
        }
        final IMDatabase imDatabase = IMDatabase.forCurrentUser();
        ContentValues values = new ContentValues(2);
        values.put(DraftTable.talkIdColumn.label, talkId);
        values.put(DraftTable.contentColumn.label, x);
        values.put(DraftTable.timestampColumn.label, System.currentTimeMillis());
        // Each call inserts a new row rather than replacing the earlier draft, and returns the
        // insert's result.
        return imDatabase.insert("draft_list", null, values);
    }

    @Override
    public int deleteDrafts(int talkId) {
        final IMDatabase imDatabase = IMDatabase.forCurrentUser();
        String drafts = String.format(
                "%s = ?", DraftTable.talkIdColumn.label);
        // Removes every draft row for the talk and returns the count the delete reports.
        return imDatabase.delete("draft_list", drafts, new String[]{String.valueOf(talkId)});
    }

    @Override
    public List<String> loadDrafts(int talkId, int limit) {
        final IMDatabase imDatabase = IMDatabase.forCurrentUser();
        // The talk id and limit are ints, so they are formatted into the SQL as plain digits. Rows
        // come newest first by rowid, so a limit of 5 gives at most the five latest drafts.
        final String sql = String.format(
                "SELECT %s FROM %s WHERE %s = %s ORDER BY %s DESC limit %s",
                DraftTable.contentColumn.label,
                "draft_list",
                DraftTable.talkIdColumn.label,
                talkId,
                "rowid",
                limit);
        Cursor cursor = imDatabase.rawQuery(sql, null);
        List<String> drafts = new ArrayList<String>();
        if (cursor != null) {
            try {
                int index = -1;
                while (cursor.moveToNext()) {
                    // The content column index is looked up once, on the first row. If the column
                    // is missing, the empty list is returned and the finally block still closes
                    // the cursor. Null drafts are skipped.
                    if (index == -1) {
                        index = cursor.getColumnIndex(DraftTable.contentColumn.label);
                    }
                    if (index == -1) {
                        return drafts;
                    }
                    String draft = cursor.getString(index);
                    if (draft != null) {
                        drafts.add(draft);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return drafts;
    }

    @Override
    public List<TalkInfo> queryTalks(long offset, long offsetId, int limit) {
        return null;
    }

}
