/*
 * Defines the downloadChunkInfo table and static helpers that store, read back and delete
 * per-chunk download records for a download task. Every helper obtains its database from the
 * DatabaseHelper singleton and matches rows by taskId. insertChunkLog turns a
 * DownloadNewChunkLogInfo into a row through fillContentValues, which also stamps the end time and
 * derives the cost. queryByTaskId turns rows back into objects through readChunkLog. No upgrade
 * work is defined, so the schema stays as created.
 */
package com.tencent.tmdownloader.internal.database.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.tmassistantbase.util.TMLog;
import com.tencent.tmdownloader.internal.database.helper.DatabaseHelper;
import com.tencent.tmdownloader.internal.protocol.jce.DownloadNewChunkLogInfo;

import java.util.ArrayList;

/**
 * 数据库：DownloadChunkInfo表(保存download的每个chunk的相关下载信息)
 */
public class ChunkInfoTable
		implements TableSchema {
 
 	// 表名
	private static final String TABLE_NAME = "downloadChunkInfo";
	private static final String KEY_ID = "_id";
	private static final String KEY_TASKID = "taskId";
	private static final String KEY_DOWNURL = "downUrl";// 任务初始下载的url地址
	private static final String KEY_JUMPURL = "jumpUrl";// 任务下载过程中如果遇到如302跳转，记录跳转地址
	private static final String KEY_FINALDOWNLOADURL = "finalDownloadUrl";// 任务的最终下载地址
	private static final String KEY_CONTENTTYPE = "contentType";
	private static final String KEY_NETWORKTYPE = "netType";
	private static final String KEY_DOWNLOADEDSIZE = "down_Size";
	private static final String KEY_COST_TIME = "costTime";
	private static final String KEY_STARTTIME = "startTime";
	private static final String KEY_ENDTIME = "endTime";
	private static final String KEY_TASKRESULT = "taskResult";
	private static final String KEY_RESULT = "result";

	@Override
	public void onUpgrade(SQLiteDatabase db, SQLiteDatabase writableDatabase) {
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getCreateSql() {
		// Column order here has no effect on reads, because readChunkLog looks each column up by
		// name; costTime is stored even though it can be derived from startTime and endTime.
		String sqlResult = "CREATE TABLE if not exists " + TABLE_NAME + "( " +	// 表名
				KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
				KEY_TASKID + " TEXT, " +			// 对应下载任务的TaskID
				KEY_DOWNURL + " TEXT, " +
				KEY_JUMPURL + " TEXT, " +
				KEY_FINALDOWNLOADURL + " TEXT, " +
				KEY_CONTENTTYPE + " TEXT, " +
				KEY_NETWORKTYPE + " TEXT, " +
				KEY_DOWNLOADEDSIZE + " INTEGER, " +			// 本次下载大小
				KEY_COST_TIME + " INTEGER, " +				// 耗时
				KEY_STARTTIME + " INTEGER, " +				// 开始时间
				KEY_ENDTIME + " INTEGER, " +				// 结束时间
				KEY_TASKRESULT + " INTEGER, " + 			// 下载任务的结果
				KEY_RESULT + " INTEGER" + 					// 本次下载的结果
				");";

		return sqlResult;
	}

    /**
     * Returns the new row id. It returns -1 when info is null, when no writable database is
     * available, when SQLiteDatabase.insert reports failure, or when an exception is caught and
     * logged.
     */
    public static long insertChunkLog(DownloadNewChunkLogInfo info) {
		long result = -1;
        if (info == null) {
            return result;
        }
        try {
            SQLiteDatabase writableDatabase = DatabaseHelper.getInstance().getWritableDatabase();
            if (writableDatabase != null) {
                ContentValues cv = new ContentValues();
                // This call overwrites info.endTime on the caller's object, so the caller sees the
                // stamped end time after the insert.
                fillContentValues(cv, info);
                // 插入一条新日志数据
                result = writableDatabase.insert(TABLE_NAME, null, cv);
            }
        } catch (Exception e) {
            TMLog.e("DownloadChunkInfoTable", "exception: ", e);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null or empty taskId deletes nothing; otherwise every chunk row of that task is removed,
     * and exceptions are only logged.
     */
    public static void deleteByTaskId(String taskId) {
        try {
            if (TextUtils.isEmpty(taskId)) {
                return;
            }

            SQLiteDatabase writableDatabase = DatabaseHelper.getInstance().getWritableDatabase();
            if (writableDatabase != null) {
                String stmt = KEY_TASKID + " = ?";
                String[] args = {taskId};
                writableDatabase.delete(TABLE_NAME, stmt, args);
            }
        } catch (Exception e) {
            TMLog.e("DownloadChunkInfoTable", "exception: ", e);
            e.printStackTrace();
        }
    }

	/**
	 * Returns null for a null or empty taskId and an empty list when the database is unavailable
	 * or nothing matches. If reading fails partway, rows read before the failure stay in the
	 * returned list.
	 */
	public static ArrayList queryByTaskId(String taskId) {
		Cursor c = null;
		if (TextUtils.isEmpty(taskId)) {
			return null;
		}

		ArrayList<DownloadNewChunkLogInfo> results = new ArrayList<DownloadNewChunkLogInfo>();
		SQLiteDatabase readableDatabase = DatabaseHelper.getInstance().getReadableDatabase();
		if (readableDatabase != null) {
			try {
				c = readableDatabase.rawQuery("select * from " + TABLE_NAME + " where " + KEY_TASKID + " = ?", new String[]{taskId});
				// moveToFirst is false for an empty result, so the loop body never runs on a
				// cursor without rows.
				if (c != null && c.moveToFirst())
					do {
						results.add(readChunkLog(c));
					} while (c.moveToNext());
			} catch (Exception e) {
				TMLog.e("DownloadChunkInfoTable", "exception: ", e);
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
		return results;
	}

	/**
	 * Does nothing if either argument is null. endTime is set to the current time rather than
	 * copied from info, and costTime is computed from it.
	 */
	public static void fillContentValues(ContentValues cv, DownloadNewChunkLogInfo info){
		if (info != null && cv != null) {
			cv.put(KEY_TASKID, info.taskId);
			cv.put(KEY_DOWNURL, info.downUrl);
			cv.put(KEY_JUMPURL, info.jumpUrl);
			cv.put(KEY_FINALDOWNLOADURL, info.finalDownloadUrl);
			cv.put(KEY_CONTENTTYPE, info.contentType);
			cv.put(KEY_NETWORKTYPE, info.networkType);
			cv.put(KEY_DOWNLOADEDSIZE, info.down_Size);
			cv.put(KEY_STARTTIME, info.startTime);
			info.endTime = System.currentTimeMillis();
			cv.put(KEY_ENDTIME, info.endTime);
			// For example, startTime 1000 and a current time of 4500 store endTime 4500 and
			// costTime 3500.
			cv.put(KEY_COST_TIME, info.endTime - info.startTime);
			cv.put(KEY_TASKRESULT, info.taskResult);
			cv.put(KEY_RESULT, info.result);
		}
	}

	/**
	 * The cursor must already be positioned on a row of this table; _id is read back into segId.
	 */
	public static DownloadNewChunkLogInfo readChunkLog(Cursor c){
		DownloadNewChunkLogInfo info = new DownloadNewChunkLogInfo();
		info.segId = c.getLong(c.getColumnIndex(KEY_ID));
		info.taskId = c.getString(c.getColumnIndex(KEY_TASKID));
		info.downUrl = c.getString(c.getColumnIndex(KEY_DOWNURL));
		info.jumpUrl = c.getString(c.getColumnIndex(KEY_JUMPURL));
		info.finalDownloadUrl = c.getString(c.getColumnIndex(KEY_FINALDOWNLOADURL));
		info.contentType = c.getString(c.getColumnIndex(KEY_CONTENTTYPE));
		info.networkType = c.getString(c.getColumnIndex(KEY_NETWORKTYPE));
		info.down_Size = c.getLong(c.getColumnIndex(KEY_DOWNLOADEDSIZE));
		info.costTime = c.getLong(c.getColumnIndex(KEY_COST_TIME));
		info.startTime = c.getLong(c.getColumnIndex(KEY_STARTTIME));
		info.endTime = c.getLong(c.getColumnIndex(KEY_ENDTIME));
		info.taskResult = c.getInt(c.getColumnIndex(KEY_TASKRESULT));
		// The stored integer is narrowed to a byte, so values outside -128..127 wrap; for example,
		// 200 becomes -56.
		info.result = (byte)c.getInt(c.getColumnIndex(KEY_RESULT));
		return info;
	}
	
	/**
	 * Returning null means this table supplies no statements for any version change.
	 */
	@Override
	public String[] getUpgradeStatements(int oldVersion, int newVersion) {
		return null;
	}

}
