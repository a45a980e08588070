/*
 * Reads and writes per-user chat data. Nickname and avatar overrides and offline version ranges
 * live in TalkExtraDatabase, while message rows and the talk list are read from IMDatabase. Cursor
 * results are handed to TalkExtraTable, OfflineRecordTable or TalkDaoImpl for parsing. Message
 * queries are built as SQL text and wrapped in Flowable.just(sql).map(mapper), so no query runs
 * until something subscribes, and it runs again for each new subscription. Each boolean write
 * result means that at least one row was affected or that a row id above zero came back.
 */
package com.privetix.im.data.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.ArrayMap;

import im.coco.sdk.talk.TalkDaoImpl;
import com.privetix.im.data.entity.TalkExtraEntity;

import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.message.MessageTable;
import im.coco.sdk.messaging.IMDatabase;
import im.coco.sdk.talk.TalkInfo;
import im.coco.sdk.talk.TalkInfo2;
import im.coco.sdk.talk.TalkRecordTable;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

/**
 * <p/>
 * Description: 消息相关数据库操作(数据访问对象)<br>
 * <p/>
 *
 */

public class MessageDao {
    /**
     * 修改用户会话扩展表
     */
    public boolean updateTalkExtra(String targetId, String nickname, String imgUrl) {
        // The target id column is rewritten with the value it already has. The method returns
        // false when no talk_extra row has this target id, and it creates no row in that case.
        ContentValues contentValues = new ContentValues();
        String where = TalkExtraTable.targetIdColumn.label + " = ?";
        contentValues.put(TalkExtraTable.targetIdColumn.label, targetId);
        contentValues.put(TalkExtraTable.nicknameColumn.label, nickname);
        contentValues.put(TalkExtraTable.imgUrlColumn.label, imgUrl);

        return TalkExtraDatabase.getForCurrentUser().update("talk_extra", contentValues, where, new String[]{targetId}) > 0;
    }


    /**
     * Stores the entity's nickname and image URL under the given target id. A row id above zero
     * counts as success.
     */
    public boolean insertTalkExtra(String targetId, TalkExtraEntity extraEntity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(TalkExtraTable.targetIdColumn.label, targetId);
        contentValues.put(TalkExtraTable.nicknameColumn.label, extraEntity.getNickname());
        contentValues.put(TalkExtraTable.imgUrlColumn.label, extraEntity.getImgUrl());

        long id = TalkExtraDatabase.getForCurrentUser().insert("talk_extra", null, contentValues);
        return id > 0;
    }

    public boolean deleteTalkExtra(String targetId) {

        // OfflineRecordTable's target id column has the same label, target_id, as
        // TalkExtraTable's, so this clause matches the talk_extra row for the target.
        String where = String.format("%s = ?",
                OfflineRecordTable.targetIdColumn.label);

        return TalkExtraDatabase.getForCurrentUser().delete("talk_extra", where, new String[]{String.valueOf(targetId)}) > 0;
    }

    /**
     * Returns the first talk_extra row for the target, or null when there is none.
     * TalkExtraTable.entityFromCursor closes the cursor.
     */
    public TalkExtraEntity getTalkExtra(String targetId) {

        String sql = String.format("SELECT * FROM %s WHERE %s = ?",
                "talk_extra", TalkExtraTable.targetIdColumn.label);
        Cursor cursor = TalkExtraDatabase.getForCurrentUser().rawQuery(sql, new String[]{String.valueOf(targetId)});
        return TalkExtraTable.entityFromCursor(cursor);
    }

    public Map<String, TalkExtraEntity> getTalkExtras(List<String> uids) {
        // Returning early avoids building an empty IN () list. The empty map is an ArrayMap, like
        // the one mapFromCursor builds.
        if (uids.isEmpty()) {
            return new ArrayMap<>();
        }

        // One placeholder per id keeps the ids out of the SQL text. For three ids the builder
        // holds "(?,?,?,)", and the comma removal below turns it into "(?,?,?)".
        StringBuilder list = new StringBuilder("(");
        String[] args = new String[uids.size()];
        int index = 0;
        for (String uid : uids) {
            list.append("?,");
            args[index++] = String.valueOf(uid);
        }
        list.append(")");

        //删除最后面的","
        int pos = list.lastIndexOf(",");
        if (pos >= 0) {
            list.deleteCharAt(pos);
        }

        String sql = String.format("SELECT * FROM %s WHERE %s in %s",
                "talk_extra", TalkExtraTable.targetIdColumn.label, list);

        // Ids with no stored row have no key in the returned map, and a duplicated id yields a
        // single entry.
        Cursor cursor = TalkExtraDatabase.getForCurrentUser().rawQuery(sql, args);
        return TalkExtraTable.mapFromCursor(cursor);
    }

    /**
     * 获取已存在的聊天记录
     */
    public Flowable<List<CocoMessage>> getMessagesBefore(TalkInfo2 talk, int talkId, int maxVersion, int limit) {
        // Rows at or below maxVersion come back newest first, with rowid breaking ties between
        // equal versions. With maxVersion 50 and limit 20, at most 20 rows are returned, starting
        // from version 50 downward.
        String sql = String.format("SELECT *,%s FROM %s WHERE %s = %s AND %s <= %s ORDER BY %s DESC, %s DESC LIMIT %s",
                "rowid", talk.getTableName(),
                MessageTable.talkId.label, talkId,
                MessageTable.messageVersion.label, maxVersion,
                MessageTable.messageVersion.label, "rowid", limit);

        // The query runs inside RecentMessagesMapper when the Flowable is subscribed, not when
        // this method returns.
        return Flowable.just(sql).map(RecentMessagesMapper.getInstance());
    }

    /**
     * 根据版本号范围获取对应的聊天记录
     * @param minVersion 最小版本号
     * @param maxVersion 最大版本号
     * @param talk 会话信息
     */
    public Flowable<List<CocoMessage>> getMessagesInRange(TalkInfo2 talk, int talkId, int minVersion, int maxVersion) {
        // Both bounds are inclusive: minVersion 10 and maxVersion 20 select versions 10 through
        // 20, newest first, with no row limit.
        String sql = String.format("SELECT *,%s FROM %s WHERE %s = %s AND %s >= %s AND %s <= %s ORDER BY %s DESC, %s DESC",
                "rowid", talk.getTableName(),
                MessageTable.talkId.label, talkId,
                MessageTable.messageVersion.label, minVersion,
                MessageTable.messageVersion.label, maxVersion,
                MessageTable.messageVersion.label, "rowid");

        return Flowable.just(sql).map(MessageRangeMapper.getInstance());
    }

    /**
     * 从数据库获取最新消息记录
     */
    public Flowable<CocoMessage> getRecentMessages(TalkInfo2 talk, int systemId, long deadline) {
        // minTime is a cutoff in epoch milliseconds. With a deadline of 60000, only rows stamped
        // within the last minute qualify.
        Long minTime = System.currentTimeMillis() - deadline;
        // Rows with either of the two excluded message type values are skipped.
        // SingleMessageMapper emits only the first parsed message and turns an empty result into
        // an error.
        String sql = String.format("SELECT *,%s FROM %s WHERE %s = %s AND %s >= %s AND %s != %s AND %s != %s",
                "rowid", talk.getTableName(),
                MessageTable.talkId.label, systemId,
                MessageTable.timestamp.label, minTime,
                MessageTable.messageType, 90003,
                MessageTable.messageType, 2500);
        return Flowable.just(sql).map(SingleMessageMapper.getInstance());
    }

    /**
     * 查找单条消息记录，无结果时抛出异常
     */
    public Flowable<CocoMessage> getMessageByIndex(TalkInfo2 talk, int systemId) {
        // The systemId argument is compared against the message type column. OptionalMessageMapper
        // treats a null parse result the same as an empty one.
        String sql = String.format("SELECT *,%s FROM %s WHERE %s = %s",
                "rowid", talk.getTableName(),
                MessageTable.messageType.label, systemId);
        return Flowable.just(sql).map(OptionalMessageMapper.getInstance());
    }

    /**
     * 按会话ID删除聊天记录
     */
    public int deleteMessage(TalkInfo2 talk, int systemId) {
        String where = String.format("%s = %s",
                MessageTable.talkId, systemId);

        // The table name comes from a MessageTable built for this talk. The where clause takes no
        // bound arguments, and the method returns the deleted row count.
        MessageTable talTable = new MessageTable(talk);

        return IMDatabase.forCurrentUser().delete(talTable.getTableName(), where, (String[]) null);
    }

    /**
     * 查询与指定版本区间重叠的离线记录
     * @param minEndVersion 结束版本号下限
     * @param maxStartVersion 起始版本号上限
     */
    public List<OfflineRecord> getOfflineRecords(String targetId, int minEndVersion, int maxStartVersion) {
        // Selects ranges that overlap the requested window. A stored range 10 to 20 matches
        // minEndVersion 15 and maxStartVersion 30, because 10 <= 30 and 20 >= 15.
        String sql = String.format(
                "SELECT *, %s from %s where %s = ? and %s <= %s and %s >= %s",
                "rowid", OfflineRecordTable.TABLE_NAME,
                OfflineRecordTable.targetIdColumn.label,
                OfflineRecordTable.startVersionColumn.label, maxStartVersion,
                OfflineRecordTable.endVersionColumn.label, minEndVersion);

        // The target id is bound as an argument. rowid is selected so that listFromCursor can give
        // each OfflineRecord the id used by updateOfflineRecord and deleteOfflineRecord.
        Cursor cursor = TalkExtraDatabase.getForCurrentUser().rawQuery(sql, new String[]{String.valueOf(targetId)});
        return OfflineRecordTable.listFromCursor(cursor);
    }

    /**
     * Stores one version range for the target as its own row. Overlapping ranges are not merged
     * here.
     */
    public boolean insertOfflineRecord(String targetId, int startVersion, int endVersion) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(OfflineRecordTable.targetIdColumn.label, targetId);
        contentValues.put(OfflineRecordTable.startVersionColumn.label, startVersion);
        contentValues.put(OfflineRecordTable.endVersionColumn.label, endVersion);

        long rowId = TalkExtraDatabase.getForCurrentUser().insert(OfflineRecordTable.TABLE_NAME, null, contentValues);
        return rowId > 0;
    }

    public boolean updateOfflineRecord(long rowId, int startVersion, int endVersion) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(OfflineRecordTable.startVersionColumn.label, startVersion);
        contentValues.put(OfflineRecordTable.endVersionColumn.label, endVersion);

        // The row is addressed by the SQLite rowid taken from an OfflineRecord returned by
        // getOfflineRecords.
        String where = String.format("%s = %s", "rowid", rowId);
        return TalkExtraDatabase.getForCurrentUser().update(OfflineRecordTable.TABLE_NAME, contentValues, where, null) > 0;
    }

    public boolean deleteOfflineRecord(long rowId) {
        String where = String.format("%s = %s", "rowid", rowId);
        return TalkExtraDatabase.getForCurrentUser().delete(OfflineRecordTable.TABLE_NAME, where, (String[])null) > 0;
    }

    /**
     * Removes every stored range for the target. The result is false when the target had none.
     */
    public boolean deleteOfflineRecordsByTarget(String targetId) {
        String where = String.format("%s = ?",
                OfflineRecordTable.targetIdColumn.label);

        return TalkExtraDatabase.getForCurrentUser().delete(OfflineRecordTable.TABLE_NAME, where, new String[]{String.valueOf(targetId)}) > 0;
    }


    /**
     * 查询会话列表
     */
    public List<TalkInfo> getTalkList() {
        // Only talk_list rows whose message row id column is above zero are returned.
        String sql = String.format(
                "SELECT *,%s FROM %s WHERE %s > 0",
                "rowid", "talk_list", TalkRecordTable.msgRowId.label);
        Cursor cursor = IMDatabase.forCurrentUser().rawQuery(sql, null);
        return TalkDaoImpl.parseCursor(cursor);
    }
}
